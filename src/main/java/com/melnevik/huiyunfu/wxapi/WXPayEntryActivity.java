/*
 * Reuses the parent's intent handling but replaces onResp. A pay reply's errCode is posted as text
 * on the default EventBus, for example 0 becomes "0". Any other reply is dropped, and the page
 * always closes.
 */
package com.melnevik.huiyunfu.wxapi;

import com.melnevik.huiyunfu.model.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：支付答复以 PayEvent（type 为微信的 errCode）发出，WebBaseFragment 再把它作为 payResult 回给页面。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent(String.valueOf(resp.errCode)));
        }
        finish();
    }
}
