// Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify.UnifyPayPlugin). No
// payment is made: every request is answered unpaid ("1000", cancelled by the user, the code the
// app gives a cancelled UnionPay payment) through the listener's onResult, after sendPayRequest
// returns.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult("1000", "用户取消支付");
            }
        });
    }
}
