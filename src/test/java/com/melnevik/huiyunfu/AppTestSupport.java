package com.melnevik.huiyunfu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.melnevik.huiyunfu.backend.BackendStandIn;
import com.melnevik.huiyunfu.fragment.home.HomeFragment;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: one backend stand-in on 127.0.0.1 for the whole run, and the app pointed at
 * it through its own settings before each test, as the server-address screen would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceSleep.class)
public abstract class AppTestSupport {
    protected static BackendStandIn backend;

    static {
        // The host plays a device: Retrofit then answers on the main thread, as on Android.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        if (backend == null) {
            BackendStandIn.trustCertificate();
            backend = new BackendStandIn().start();
        }
        SpUtils.saveServiceIp(backend.baseUrl());
        SpUtils.saveH5ip(backend.h5Url());
        Constant.PRODUCT_IP = SpUtils.getServiceIp();
        Constant.H5_IP = SpUtils.getH5Ip();
    }

    /**
     * SystemClock.sleep off the main thread lasts until the looper's clock has moved on that far, as on a
     * device (Robolectric's own only moves the clock, so the home tab's notice thread would flood the main looper).
     */
    @Implements(SystemClock.class)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.getMainLooper().isCurrentThread()) {
                ShadowPausedSystemClock.sleep(ms);
                return;
            }
            for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt(); // as SystemClock.sleep keeps the interrupt
                    return;
                }
            }
        }
    }

    /**
     * What one test's app leaves in the JVM is dropped before the next, as a new process would: the
     * screens registered on the default bus, FileProvider's roots (in that test's folders) and the
     * home tab's notice thread, which runs until its fragment is destroyed.
     */
    @After
    public void dropAppState() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(HomeFragment.class.getName() + "$")) {
                t.interrupt();
                t.join(5000);
            }
        }
    }

    /** Runs the main looper until the condition holds, as answers from the network arrive; at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A page's call of a bridge handler, as the bridge's page script sends it; returns what the
     * page is answered (the last javascript: address loaded), once the main looper has run.
     */
    protected static String callHandler(WebView webView, String handler, String data) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://call?handler=" + handler + "&callbackId=cb_1&data=" + Uri.encode(data));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }
}
