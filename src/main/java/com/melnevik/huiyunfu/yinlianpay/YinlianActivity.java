/*
 * Screen that starts a UnionPay payment with a typed transaction number and shows what the payment
 * SDK returns. The button passes the field's text as tn to UPPayAssistEx.startPay. The SDK's
 * screen answers through onActivityResult, whose pay_result extra is formatted into the result
 * label.
 */
package com.melnevik.huiyunfu.yinlianpay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.melnevik.huiyunfu.R;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付测试页：按 WebBaseFragment.payWX 渠道 03 的方式用输入的 tn 发起银联支付，并显示返回的 pay_result。
 */
public class YinlianActivity extends BaseNormalActivity {
    private static final String KEY_YINLIAN_ACTIVITY = "YINLIAN_ACTIVITY";

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.bt_yinlian_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text goes to the SDK unchecked, so an empty field is sent as an empty tn.
                String tn = ((EditText) findViewById(R.id.et_yinlian_tn)).getText().toString();
                UPPayAssistEx.startPay(YinlianActivity.this, null, null, tn, "00");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; a result without data or extras leaves the
        // label as it was.
        if (data != null && data.getExtras() != null) {
            ((TextView) findViewById(R.id.tv_yinlian_result)).setText(
                    getString(R.string.yinlian_pay_result, data.getExtras().getString("pay_result")));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_yinlian;
    }

    @Override
    public String getTAG() {
        return KEY_YINLIAN_ACTIVITY;
    }
}
