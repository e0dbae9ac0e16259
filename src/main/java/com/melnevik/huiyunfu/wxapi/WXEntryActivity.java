/*
 * Receives WeChat SDK callbacks. Each incoming intent, whether at creation or on reuse, goes to
 * IWXAPI.handleIntent, which calls back onReq or onResp. Only a successful auth reply is passed
 * on, as a "code" extra for LoginActivity. Every callback ends in finish, and an intent the SDK
 * cannot handle closes the page at once.
 */
package com.melnevik.huiyunfu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：授权成功时把 code 交给 LoginActivity（其 onNewIntent 走 wxCodeLogin 登录），其他答复直接关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is kept in a field so onNewIntent can hand later intents to the same
        // instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent when this instance is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The cast holds because the type check above matched COMMAND_SENDAUTH.
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            startActivity(intent);
        }
        finish();
    }
}
