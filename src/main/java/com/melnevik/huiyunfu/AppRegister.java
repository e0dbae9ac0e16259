/*
 * Registers the app id with the WXAPIFactory-created IWXAPI on every broadcast this receiver gets,
 * so later SDK calls can use that id.
 */
package com.melnevik.huiyunfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        msgApi.registerApp("YOUR_WX_APP_ID");
    }
}
