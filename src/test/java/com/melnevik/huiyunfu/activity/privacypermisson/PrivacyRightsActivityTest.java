/*
 * Walks through the first run and one refused start. The splash starts the terms screen for a
 * result. Declining shows a SelectDialog, back does not close the terms, and nothing is saved.
 * Each of the two clickable spans opens WebViewActivity on its own page. Agreeing saves the flag
 * and finishes the terms. The splash then starts the permission notice, which closes only through
 * its button and saves its own flag. After that the splash reaches the countdown and asks the
 * backend for the start page. Started activities are not launched by Robolectric, so the test
 * builds each screen from the intent captured on the splash. The second test sets SDK_INT to 21
 * and expects a refusal dialog with no screen started.
 */
package com.melnevik.huiyunfu.activity.privacypermisson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.splash.SplashActivity;
import com.melnevik.huiyunfu.activity.splash.SplashActivityTest;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PrivacyRightsActivityTest extends AppTestSupport {

    @Test
    public void firstRunShowsTermsThenNoticeThenAsksPermissionsAndStarts() {
        // Makes sure the test runs with the app's own Application class and with the image loader
        // already set up, since the later screens rely on both.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuiyunApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // Permissions are granted in advance so no system permission request comes between the
        // notice and the countdown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivityTest.PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        IntentForResult terms = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyRightsActivity.class.getName(), terms.intent.getComponent().getClassName());
        PrivacyRightsActivity privacy = Robolectric.buildActivity(PrivacyRightsActivity.class, terms.intent).setup().get();

        // decline: a notice, and the terms stay
        privacy.findViewById(R.id.tv_privacy_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
        // Back on the terms must not finish them, and the saved value stays the empty string.
        privacy.onBackPressed();
        assertFalse(privacy.isFinishing());
        assertEquals("", SpUtils.getPrivacyRights());

        // the two links of the text open their pages
        TextView content = privacy.findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two spans are expected. Each is clicked in turn and the started intent is read
        // off right after the click, so the two pages do not mix.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(content);
            Intent page = shadowOf(privacy).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The text of each span decides which page address the URL must end with. Any other
            // text expects an ending of "?", and the failure message names the span's text.
            assertTrue(linked, page.getStringExtra("URL").endsWith(
                    linked.equals("汇云服个人客户服务协议") ? "/agreement.html" : linked.equals("汇云服隐私政策声明") ? "/privacyPolicy.html" : "?"));
        }

        // agree: saved, the terms close, and the splash goes on to the permission notice
        privacy.findViewById(R.id.tv_privacy_left).performClick();
        assertFalse(SpUtils.getPrivacyRights().isEmpty());
        assertTrue(privacy.isFinishing());
        // Even after agreeing, the result code passed is RESULT_CANCELED, and the flow still moves
        // on to the notice.
        shadowOf(splash).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
        IntentForResult notice = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PermissonShowActivity.class.getName(), notice.intent.getComponent().getClassName());
        PermissonShowActivity show = Robolectric.buildActivity(PermissonShowActivity.class, notice.intent).setup().get();
        // Back on the notice is also ignored; only the button finishes it.
        show.onBackPressed();
        assertFalse(show.isFinishing());
        show.findViewById(R.id.tv_i_know).performClick();
        assertTrue(show.isFinishing());
        assertFalse(SpUtils.getPermissionFlag().isEmpty());

        // permissions granted: the start goes on to the start page and its countdown
        shadowOf(splash).receiveResult(notice.intent, Activity.RESULT_CANCELED, null);
        // Waits until the countdown label is visible, which is when the start page and the update
        // check are done.
        SplashActivityTest.countdown(splash);
        assertTrue(backend.requests().contains("POST /app/api/appStartPage/qryStartPage"));
    }

    @Test
    public void androidFiveAndLowerIsRefused() {
        // SDK_INT is a static field shared by every test in the JVM, so it is set through
        // reflection and restored in finally even if an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            SelectDialog refusal = (SelectDialog) ShadowDialog.getLatestDialog();
            assertTrue(refusal.isShowing());
            assertEquals("退出", ((TextView) refusal.findViewById(R.id.select_ok)).getText().toString());
            // The refusal must stop the start: no activity is launched, only the dialog with its
            // exit button is shown.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
