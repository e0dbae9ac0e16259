/*
 * Covers the login screen's three exits. Phone login goes through PhoneLoginActivity started for a
 * result. Back opens MainActivity with position "0". WeChat login works through a fake SendAuth
 * response. WXEntryActivity receives that response, starts LoginActivity with it and finishes; the
 * helper then passes the intent to the existing login screen through newIntent. The test class
 * registers itself on the default EventBus and collects every LoginEvent into logins. The tests
 * check that only completed logins post an event. A WeChat user with no account is sent to bind a
 * phone and posts none.
 */
package com.melnevik.huiyunfu.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.MainActivityTest;
import com.melnevik.huiyunfu.model.event.LoginEvent;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends AppTestSupport {
    /**
     * Filled only through onLogin, and only after a test has registered this instance on the
     * default EventBus.
     */
    private final List<LoginEvent> logins = new ArrayList<>();

    /**
     * EventBus finds this method by the annotation and the LoginEvent parameter type, and calls it
     * for each event posted while the instance is registered.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        logins.add(event);
    }

    /** WeChat answers with this code through its entry screen, which hands it on to the (singleTask) login screen. */
    private static void weChatAnswers(ActivityController<LoginActivity> login, String code) {
        // Builds the successful auth response that the WeChat SDK would hand to the entry screen,
        // with the given code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // The entry screen must forward the response as an intent to LoginActivity and finish
        // itself; both are checked before passing the intent on.
        Intent handed = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), handed.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // Delivers the intent to the already running login screen, as singleTask does, rather than
        // building a second instance.
        login.newIntent(handed);
    }

    @Test
    public void phoneLoginEndsWithLoginEventAndBackGoesHome() {
        EventBus.getDefault().register(this);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) a.findViewById(R.id.top_tv_title)).getText().toString());
        a.findViewById(R.id.tv_login_way_phone).performClick();
        // The phone option starts PhoneLoginActivity for a result; feeding back LOGIN_SUCCESS must
        // finish this screen and post a LoginEvent of type "1".
        IntentForResult phone = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneLoginActivity.class.getName(), phone.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(phone.intent, Constant.LOGIN_SUCCESS, null);
        assertTrue(a.isFinishing());
        assertEquals("1", logins.get(0).getType());

        // A fresh instance, since the first one has finished.
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        b.findViewById(R.id.top_iv_back).performClick();
        Intent home = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("position"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void weChatLoginBindsUnknownAndLogsInKnownUser() throws Exception {
        EventBus.getDefault().register(this);
        // Registers a package named com.tencent.mm so the app sees WeChat as installed before the
        // WeChat button is tapped.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        a.findViewById(R.id.tv_login_way_wx).performClick();
        // The auth request is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra("_wxapi_command_type", 0));

        // a WeChat user with no account goes to bind a phone, with the ids WeChat's code stands for
        weChatAnswers(c, "C7");
        // The code is exchanged with the backend off the main thread, so the test waits for the
        // bind screen to be started. The backend answers code C7 with the ids o-C7 and u-C7.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneLoginActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("o-C7", bind.intent.getStringExtra(PhoneLoginActivity.WX_CODE));
        assertEquals("u-C7", bind.intent.getStringExtra(PhoneLoginActivity.WX_UNION));

        // once bound, the same WeChat user is logged in here
        MainActivityTest.signIn("13800000007", ",\"appOpenId\":\"o-C7\",\"unionId\":\"u-C7\"");
        // Cleared so the checks below show that the WeChat login itself saved the name and token.
        SpUtils.saveLoginName("");
        SpUtils.saveLoginToken("");
        weChatAnswers(c, "C7");
        waitFor(a::isFinishing);
        assertEquals(backend.user("13800000007").get("token").getAsString(), SpUtils.getLoginToken());
        assertEquals("13800000007", SpUtils.getLoginName());
        // Only one event in all: the bind path posted none, and the known user's login posted one.
        assertEquals(1, logins.size());
    }
}
