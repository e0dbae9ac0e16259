/*
 * Header view for the home list that inflates its layout into itself, so callers find the header's
 * child views through this view.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melnevik.huiyunfu.R;

public class HomeHeaderView extends RelativeLayout {
    Activity mContext;

    public HomeHeaderView(Activity context) {
        super(context);
        mContext = context;
        initView();
    }


    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_home_headview, this);

    }
}
