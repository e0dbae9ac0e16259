/*
 * Robolectric tests of the web page screen: each launches WebViewActivity with URL and TITLE
 * extras and drives its BridgeWebView by hand, calling the shadow's WebViewClient, pushing history
 * entries and reading the last URL the view was told to load. The static helpers serve all the
 * tests: launch builds and sets up the screen, webView finds the bridge view, answer decodes the
 * bridge's last javascript: reply, and idle drains the main looper so that posted work has run
 * before a check.
 */
package com.melnevik.huiyunfu.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The web page screen: WebViewActivity hosting WebBaseFragment. */
public class WebViewActivityTest extends AppTestSupport {

    /** Opens the screen as JumpManager does: URL and TITLE extras. */
    static WebViewActivity open(String url, String title) {
        return launch(url, title).get();
    }

    /**
     * The controller is returned so a test can later pause, stop and destroy the screen itself;
     * setup() has already run create, start, postCreate, resume and visible.
     */
    static ActivityController<WebViewActivity> launch(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.NAME_URL, url).putExtra(WebViewActivity.NAME_TITLE, title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    static BridgeWebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The answer the page got last (the bridge's javascript: call), decoded; null when it got none. */
    static String answer(WebView webView) {
        // The bridge replies by loading javascript:WebViewJavascriptBridge._answer(...). The text
        // between the first '(' and the last ')' is its argument list, which parses as a JSON
        // array once wrapped in brackets, and the second element is returned. Example:
        // _answer("cb1", "{\"img\":\"x\"}") becomes ["cb1", "{\"img\":\"x\"}"] and gives
        // {"img":"x"}, which callers parse again as a JSONObject. Any other last URL, such as the
        // page address, gives null.
        String js = shadowOf(webView).getLastLoadedUrl();
        try {
            return js.startsWith("javascript:WebViewJavascriptBridge._answer(")
                    ? new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(1) : null;
        } catch (JSONException e) {
            // An argument list that is not valid JSON fails the calling test as an assertion
            // error, so no caller has to declare JSONException.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Drains every task queued on the main looper, so callbacks the screen posted (for
        // instance after an activity result) have run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleBarWaitPanelAndBackThroughHistory() {
        ActivityController<WebViewActivity> screen = launch(backend.h5Url(), "公告");
        WebViewActivity activity = screen.get();
        BridgeWebView webView = webView(activity);
        assertEquals(backend.h5Url(), shadowOf(webView).getLastLoadedUrl());
        // The TITLE extra becomes the title-bar text, and the left button is shown on this screen,
        // whereas the main screen's web tabs hide it (see WebTabsTest).
        assertEquals("公告", ((TextView) activity.findViewById(R.id.tvTopTextTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnTopLeft).getVisibility());

        // The client's page callbacks are invoked directly, because Robolectric's WebView records
        // URLs but loads nothing and fires no page events.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View wait = activity.findViewById(R.id.webview_progress);
        client.onPageStarted(webView, backend.h5Url(), null);
        assertEquals(View.VISIBLE, wait.getVisibility());
        client.onPageFinished(webView, backend.h5Url());
        assertEquals(View.GONE, wait.getVisibility());
        // Finishing a page makes the bridge client load its setup script; only its opening check
        // for window.WebViewJavascriptBridge is compared, since the rest is script text.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:(function(){if(window.WebViewJavascriptBridge)"));

        // Two history entries let the view go back, so the system back press steps back inside the
        // page instead of closing the screen.
        shadowOf(webView).pushEntryToHistory(backend.h5Url());
        shadowOf(webView).pushEntryToHistory(backend.h5Url() + "#/detail");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnTopLeft).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy(); // closed: neither the screen nor its page stays on the bus
        // Both objects must be off the default EventBus after destroy, because the bus keeps a
        // reference to each registered subscriber and would otherwise still hold the closed screen
        // and its fragment.
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertFalse(EventBus.getDefault().isRegistered(activity.webViewFragment));
    }

    @Test
    public void loadErrorsDialogHereReloadViewOnTabsSslRefused() {
        WebViewActivity activity = open(backend.h5Url(), "");
        BridgeWebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // With history behind the failing page, the error handler steps back once and reports the
        // error in a dialog, and the inline empty view stays hidden; compare the tab page below,
        // which has no pushed history.
        shadowOf(webView).pushEntryToHistory(backend.h5Url());
        shadowOf(webView).pushEntryToHistory(backend.h5Url() + "#/x");
        client.onReceivedError(webView, -2, "net::ERR_CONNECTION_REFUSED", backend.h5Url() + "#/x");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("net::ERR_CONNECTION_REFUSED", ((TextView) dialog.findViewById(R.id.select_message)).getText().toString());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(View.GONE, activity.findViewById(R.id.ev_fragment).getVisibility());
        dialog.findViewById(R.id.select_ok).performClick();
        assertTrue(activity.isFinishing());

        // A one-element array lets the anonymous handler record the call, since a local captured
        // by an inner class must be effectively final.
        boolean[] cancelled = {false};
        // The SslError argument is null, so the client's refusal path must reach cancel() without
        // reading the error; a call to proceed() fails the test at once.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                fail("page with a bad certificate shown");
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // a tab page (project tab of the main screen) shows the error with a reload button that hides it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the project tab shows its web page inside MainActivity; idle() runs the
        // main-looper work the click queued before the view is looked up.
        main.findViewById(R.id.rb_tab_product).performClick();
        idle();
        BridgeWebView tab = webView(main);
        String failing = backend.h5Url() + "#/project?os=android";
        shadowOf(tab).getWebViewClient().onReceivedError(tab, -2, "net::ERR_INTERNET_DISCONNECTED", failing);
        View empty = main.findViewById(R.id.ev_fragment);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("net::ERR_INTERNET_DISCONNECTED", ((TextView) empty.findViewById(R.id.empty_tv)).getText().toString());
        // The tab is pointed at about:blank first, so the assertion below can only pass if the
        // reload button loads the failing URL again.
        tab.loadUrl("about:blank");
        empty.findViewById(R.id.empty_bt).performClick();
        assertEquals(failing, shadowOf(tab).getLastLoadedUrl());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void phoneCallWaitsForPermission() {
        WebViewActivity activity = open(backend.h5Url(), "");
        BridgeWebView webView = webView(activity);
        // callHandler comes from the test base class and delivers the callPhone bridge call with
        // this JSON, as a page would.
        callHandler(webView, "callPhone", "{\"phoneNum\":\"400-820-8820\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.select_ok).performClick();
        // Robolectric records the request's code and also starts the system REQUEST_PERMISSIONS
        // activity for it. That activity is taken off the queue here, so the queue of started
        // activities is empty for the checks that follow.
        assertEquals(1030, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Results are fed by hand with the same request code: a denial shows the failure toast and
        // starts nothing, and only the later grant places the call.
        activity.onRequestPermissionsResult(1030, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1030, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-820-8820", call.getDataString());
    }

    @Test
    public void pictureAndPaymentResultsReachThePage() throws Exception {
        WebViewActivity activity = open(backend.h5Url(), "");
        BridgeWebView webView = webView(activity);
        // The answer to this bridge call comes only later, through the activity result below.
        callHandler(webView, "openPhotoAndCamera", "{}");
        // A real 40x30 PNG is written to the cache directory, so the OK result below points at a
        // readable picture through a file: URI.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cancelled result sends no reply, so the last URL loaded is still not a bridge answer.
        activity.onActivityResult(17, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(answer(webView));
        activity.onActivityResult(17, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        String img = new JSONObject(answer(webView)).getString("img");
        assertTrue(img.length() > 20);

        // UnionPay started (its stand-in answers unpaid); a paid answer handed in as the payment app gives it
        callHandler(webView, "yinlianPay", "{\"appPayRequest\":\"{\\\"tn\\\":\\\"T1\\\"}\",\"transChnl\":\"03\"}");
        // The payment result is handed straight to onActivityResult with a pay_result extra of
        // success, so the reply does not depend on what starting the payment app returned.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle();
        assertEquals("0000", new JSONObject(answer(webView)).getString("resultCode"));
    }
}
