package com.melnevik.huiyunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.fragment.Mine.MineFragment;
import com.melnevik.huiyunfu.fragment.Product.ProductFragment;
import com.melnevik.huiyunfu.fragment.home.HomeFragment;
import com.melnevik.huiyunfu.fragment.safeText.SafeTextFragment;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.view.SelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MainActivityTest extends AppTestSupport {
    /** A user of the server, signed in on this device as a finished login leaves it; extra: more smsLogin fields. */
    public static void signIn(String phone, String extra) throws IOException {
        post("api/smsSend", "{\"phoneNo\":\"" + phone + "\"}");
        post("loginApi/smsLogin", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + backend.smsCode(phone) + "\"" + extra + "}");
        SpUtils.saveLoginName(phone);
        SpUtils.saveLoginToken(backend.user(phone).get("token").getAsString());
    }

    private static void post(String route, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + route).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    /** The main screen without server notices: their ticker thread is HomeFragmentTest's. */
    public static ActivityController<MainActivity> launch() {
        backend.clearNotices();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static Fragment tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shown(a);
    }

    public static Fragment shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
    }

    public static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Logged out, a tab asks for login; the login screen's answer opens the tab when the user is then logged in. */
    private static void loginThenAnswer(MainActivity a, int tab, int result, Class<?> opened) throws IOException {
        assertFalse(opened.isInstance(tap(a, tab)));
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(323, login.requestCode);
        signIn("13800000001", "");
        shadowOf(a).receiveResult(login.intent, result, null);
        assertTrue(opened.isInstance(shown(a)));
        SpUtils.saveLoginToken("");
    }

    @Test
    public void tabsWithLoginGateResumeAfterLogin() throws Exception {
        signIn("13800000001", "");
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        waitFor(() -> String.valueOf(SpUtils.getUserInfo()).contains("\"13800000001\""));
        assertTrue(shown(a) instanceof HomeFragment);
        // logged in: 保函 opens at once, on the stored H5 address
        assertTrue(tap(a, R.id.rb_tab_secret) instanceof SafeTextFragment);
        assertEquals(backend.h5Url() + "#/cvrg?os=android", loaded(a));

        // logged out: 我的 asks for login and leaves tab and highlight as they were; given up, nothing changes
        SpUtils.saveLoginToken("");
        assertTrue(tap(a, R.id.rb_tab_mine) instanceof SafeTextFragment);
        assertEquals(Color.parseColor("#B2B5BA"), ((TextView) a.findViewById(R.id.rb_tab_mine)).getCurrentTextColor());
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(323, login.requestCode);
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown(a) instanceof SafeTextFragment);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // logged in meanwhile: an OK answer, or none (the WeChat login sets none), resumes the tapped tab
        loginThenAnswer(a, R.id.rb_tab_mine, Activity.RESULT_OK, MineFragment.class);
        loginThenAnswer(a, R.id.rb_tab_secret, Activity.RESULT_CANCELED, SafeTextFragment.class);
        signIn("13800000001", "");
        assertTrue(tap(a, R.id.rb_tab_mine) instanceof MineFragment);
        assertEquals(backend.h5Url() + "#/about?os=android", loaded(a));
        assertEquals(Color.parseColor(MainActivity.selectTextRbColor), ((TextView) a.findViewById(R.id.rb_tab_mine)).getCurrentTextColor());

        // 项目 needs no login; a position extra switches the tab
        SpUtils.saveLoginToken("");
        assertTrue(tap(a, R.id.rb_tab_product) instanceof ProductFragment);
        assertEquals(backend.h5Url() + "#/project?os=android", loaded(a));
        // the one main screen gets it, as its launch mode hands intents to the open instance
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
        c.newIntent(new Intent(a, MainActivity.class).putExtra("position", "0"));
        assertTrue(shown(a) instanceof HomeFragment);

        // back asks before exiting; cancel stays
        a.onBackPressed();
        SelectDialog ask = (SelectDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出应用吗？", ((TextView) ask.findViewById(R.id.select_message)).getText().toString());
        ask.findViewById(R.id.select_cancel).performClick();
        assertFalse(ask.isShowing() || a.isFinishing());
    }

    @Test
    public void expiredLoginClearsToken() {
        SpUtils.saveLoginName("13800000009");
        SpUtils.saveLoginToken("expired");
        launch();
        waitFor(() -> TextUtils.isEmpty(SpUtils.getLoginToken()));
    }
}
