/*
 * Robolectric test that types a transaction number into YinlianActivity, presses pay, and checks
 * that the result text is the yinlian_pay_result string formatted with "cancel".
 */
package com.melnevik.huiyunfu.yinlianpay;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YinlianActivityTest extends AppTestSupport {

    /** The typed tn goes to UnionPay; its answer (the stand-in's, unpaid) is shown as the result. */
    @Test
    public void payShowsUnpaidAnswer() {
        YinlianActivity activity = Robolectric.buildActivity(YinlianActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_yinlian_tn)).setText("201912300001");
        activity.findViewById(R.id.bt_yinlian_pay).performClick();
        // The result is filled in later, so the test waits for non-empty text before comparing.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_yinlian_result)).length() > 0);
        assertEquals(activity.getString(R.string.yinlian_pay_result, "cancel"),
                ((TextView) activity.findViewById(R.id.tv_yinlian_result)).getText().toString());
    }
}
