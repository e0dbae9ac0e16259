package com.melnevik.huiyunfu.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class PhoneLoginActivityTest extends AppTestSupport {

    private static PhoneLoginActivity open(Intent intent) {
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    private static long codesSent() {
        return backend.requests().stream().filter(r -> r.endsWith("/api/smsSend")).count();
    }

    /** Taps the view, runs the main looper and returns the toast it left (or the one before). */
    private static String tap(PhoneLoginActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps "send code" as a user does, over a second after any earlier tap (ToolsUtils takes quicker ones as one). */
    private static String send(PhoneLoginActivity a) throws Exception {
        Field last = ToolsUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        return tap(a, R.id.tv_login_phone_send_code);
    }

    /** Sends a code to the phone, enters it as the SMS shows it and logs in. */
    private static void logIn(PhoneLoginActivity a, String phone) throws Exception {
        a.etPhoneName.setText(phone);
        send(a);
        waitFor(() -> a.tvLoginBt.isEnabled());
        a.etPhoneCode.setText(backend.smsCode(phone));
        tap(a, R.id.tv_login_bt);
        waitFor(a::isFinishing);
        assertEquals(Constant.LOGIN_SUCCESS, shadowOf(a).getResultCode());
        assertEquals(backend.user(phone).get("token").getAsString(), SpUtils.getLoginToken());
        assertEquals(phone, SpUtils.getLoginName());
        assertTrue(SpUtils.getUserInfo().contains(phone));
    }

    @Test
    public void phoneLoginAndWeChatBind() throws Exception {
        PhoneLoginActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class));
        assertEquals("手机号登录", ((TextView) a.findViewById(R.id.top_tv_title)).getText().toString());
        logIn(a, "13800000011");

        // the bind variant takes WeChat's ids along, and the server binds them to the phone's account
        PhoneLoginActivity b = open(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra(PhoneLoginActivity.WX_CODE, "o-B1").putExtra(PhoneLoginActivity.WX_UNION, "u-B1"));
        assertEquals("绑定手机号", ((TextView) b.findViewById(R.id.top_tv_title)).getText().toString());
        assertEquals("13800000011", b.etPhoneName.getText().toString()); // the last login's phone
        logIn(b, "13800000012");
        assertEquals("o-B1", backend.user("13800000012").get("openid").getAsString());
        assertEquals("u-B1", backend.user("13800000012").get("unionid").getAsString());
    }

    @Test
    public void checksAndCountdown() throws Exception {
        PhoneLoginActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class));
        assertEquals("请先发送验证码", tap(a, R.id.tv_login_bt));
        long sent = codesSent();
        assertEquals("请输入手机号或者账号", send(a));

        // the server refuses the number: its message, and the countdown stops
        a.etPhoneName.setText("12345");
        send(a);
        waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, codesSent()); // none for the empty number
        assertEquals("重新发送", a.tvLoginPhoneSendCode.getText().toString());
        assertTrue(a.tvLoginPhoneSendCode.isClickable());
        assertFalse(a.tvLoginBt.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the stopped countdown's last tick

        // sent: 60 seconds before another code can be asked for
        a.etPhoneName.setText("13800000013");
        send(a);
        waitFor(() -> a.tvLoginBt.isEnabled());
        assertEquals("60秒后重新发送", a.tvLoginPhoneSendCode.getText().toString());
        sent = codesSent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新发送", a.tvLoginPhoneSendCode.getText().toString());
        assertFalse(a.tvLoginPhoneSendCode.isClickable());
        send(a); // counted below: no second code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(a.tvLoginPhoneSendCode.getText().toString().matches("[1-3]秒后重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新发送", a.tvLoginPhoneSendCode.getText().toString());
        assertTrue(a.tvLoginPhoneSendCode.isClickable());

        // login: a code is needed, and a wrong one is refused with the server's message
        assertEquals("请先输入验证码", tap(a, R.id.tv_login_bt));
        a.etPhoneCode.setText("x");
        tap(a, R.id.tv_login_bt);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.tvLoginBt.isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(sent, codesSent());
    }
}
