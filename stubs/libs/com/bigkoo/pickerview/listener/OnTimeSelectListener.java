// Stand-in for the picker-view library's OnTimeSelectListener: told the date confirmed in a
// TimePickerView and the view it was picked on.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
