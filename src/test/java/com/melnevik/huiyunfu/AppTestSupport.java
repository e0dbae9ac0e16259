package com.melnevik.huiyunfu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.melnevik.huiyunfu.backend.BackendStandIn;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: one backend stand-in on 127.0.0.1 for the whole run, and the app pointed at
 * it through its own settings before each test, as the server-address screen would.
 */
@RunWith(RobolectricTestRunner.class)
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

    /** Screens of an earlier test stay registered on the default bus: start each test with a new one. */
    @After
    public void dropEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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
