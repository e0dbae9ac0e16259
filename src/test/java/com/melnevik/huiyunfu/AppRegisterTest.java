/*
 * Sends WeChat's refresh broadcast to the app and runs the main looper so the app's receiver
 * handles it. It then checks that the app sent the SDK's register broadcast, carrying a
 * registerapp message with the app id.
 */
package com.melnevik.huiyunfu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    /** WeChat's refresh broadcast makes the app register its id with WeChat (the SDK's register broadcast to WeChat). */
    @Test
    public void registersWithWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Broadcasts are delivered on the main looper, so idle must run before the sent intents
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())
                        && "weixin://registerapp?appid=YOUR_WX_APP_ID".equals(i.getStringExtra("_mmessage_content"))));
    }
}
