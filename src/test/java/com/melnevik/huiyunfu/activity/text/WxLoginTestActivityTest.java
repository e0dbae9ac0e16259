package com.melnevik.huiyunfu.activity.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.wx.NetworkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** WeChat's sign-in servers are not called: their answers are fed to the screen's handler as NetworkUtil delivers them. */
public class WxLoginTestActivityTest extends AppTestSupport {

    @Test
    public void profileLoadsAvatarThroughNetworkUtil() throws Exception {
        Robolectric.buildActivity(WxLoginTestActivity.class).setup();
        assertEquals("请先获取code", ShadowToast.getTextOfLatestToast());
        Field field = WxLoginTestActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(null);

        // the profile answer: its avatar is fetched and decoded, no failure shown
        int before = ShadowToast.shownToastCount();
        profile(handler, backend.baseUrl() + "files/wx-avatar.png");
        Field client = NetworkUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> backend.requests().contains("GET /app/files/wx-avatar.png") && calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowToast.shownToastCount());

        // an avatar that cannot be had: the failure is shown
        profile(handler, backend.baseUrl() + "files/wx-avatar.gif");
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertEquals("头像图片获取失败", ShadowToast.getTextOfLatestToast());

        // the screen already collected when a failure arrives: nothing to show it on, nothing breaks
        Field screen = handler.getClass().getDeclaredField("userInfoActivityWR");
        screen.setAccessible(true);
        ((WeakReference<?>) screen.get(handler)).clear();
        handler.handleMessage(handler.obtainMessage(5));
    }

    private static void profile(Handler handler, String avatar) {
        Bundle data = new Bundle();
        data.putString("result", "{\"openid\":\"o-1\",\"nickname\":\"微信用户\",\"sex\":1,\"province\":\"上海\",\"city\":\"上海\","
                + "\"country\":\"CN\",\"headimgurl\":\"" + avatar + "\"}");
        Message msg = handler.obtainMessage(4);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
