package com.melnevik.huiyunfu.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.privacypermisson.PermissonShowActivity;
import com.melnevik.huiyunfu.activity.privacypermisson.PrivacyRightsActivity;
import com.melnevik.huiyunfu.util.SpUtils;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

public class SplashActivityTest extends AppTestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** A later run: terms agreed, notice seen, permissions granted; the splash is launched. */
    public static SplashActivity launchAgreed() {
        SpUtils.savePrivacyRights();
        SpUtils.savePermissionFlag();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits until the countdown label shows (start page and update check done). */
    public static TextView countdown(SplashActivity splash) {
        TextView second = splash.findViewById(R.id.tv_splash_second);
        waitFor(() -> second.getVisibility() == View.VISIBLE);
        return second;
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The start page shown under the labels: the resource id it was made from, -1 for a downloaded file. */
    private static int shownPage(SplashActivity splash) {
        View page = ((ViewGroup) splash.findViewById(R.id.rl_splash)).getChildAt(1);
        return shadowOf(page.getBackground()).getCreatedFromResId();
    }

    private static long fileGets(String name) {
        return backend.requests().stream().filter(r -> r.equals("GET /app/files/" + name)).count();
    }

    @Test
    public void splashShowsStartPageThenCountdownAndSkipOpensMain() {
        backend.setStartPage("7", "png");
        SplashActivity first = launchAgreed();
        TextView second = countdown(first);
        assertTrue(second.getText().toString().matches("跳过[0-3]秒"));
        assertTrue(backend.requests().contains("POST /app/api/appVersion/checkAppVersion"));
        assertEquals(R.drawable.splash, shownPage(first));
        second.performClick();
        assertEquals(MainActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());

        // the next start shows the downloaded page; the countdown runs out alone
        File cached = new File(first.getFilesDir(), "splash/.png");
        waitFor(cached::exists);
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView label = countdown(next);
        assertEquals(-1, shownPage(next));
        assertNull(started(next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过0秒", label.getText().toString());
        assertEquals(MainActivity.class.getName(), started(next));
        assertEquals(1, fileGets("start-7.png"));

        // left by back during the countdown: the home screen does not open after all
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        countdown(left.get());
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started(left.get()));
    }

    @Test
    public void startAsksTermsThenNoticeThenPermissionsBeforeTheSplash() {
        // terms agreed earlier, notice not yet seen: the notice comes first
        SpUtils.savePrivacyRights();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        IntentForResult notice = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PermissonShowActivity.class.getName(), notice.intent.getComponent().getClassName());
        assertEquals(2222, notice.requestCode);

        // permissions refused on the system's request: the start goes on all the same
        SpUtils.savePermissionFlag();
        shadowOf(splash).receiveResult(notice.intent, Activity.RESULT_CANCELED, null);
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        system.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        countdown(splash);

        // terms agreed now while the notice was seen before: straight on to the permissions
        RuntimeEnvironment.getApplication().getSharedPreferences(SpUtils.getSpFileName(), 0).edit().remove(SpUtils.PRIVACY_RIGHT).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        IntentForResult terms = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(PrivacyRightsActivity.class.getName(), terms.intent.getComponent().getClassName());
        SpUtils.savePrivacyRights();
        shadowOf(again).clearNextStartedActivities();
        shadowOf(again).receiveResult(terms.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        countdown(again);
    }

    @Test
    public void startPageIsCachedByPageIdAndExtension() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splash");
        backend.setStartPage("21", "png");
        countdown(launchAgreed());
        waitFor(() -> new File(dir, ".png").exists());

        // a new page of another type: the bundled splash now, the old file replaced by the new one
        backend.setStartPage("22", "jpg");
        SplashActivity changed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        countdown(changed);
        assertEquals(R.drawable.splash, shownPage(changed));
        waitFor(() -> new File(dir, ".jpg").exists());
        assertFalse(new File(dir, ".png").exists());
        assertEquals("22", SpUtils.getAdPage().getPageId());

        // the same page again: the cached file, no second download
        SplashActivity same = Robolectric.buildActivity(SplashActivity.class).setup().get();
        countdown(same);
        assertEquals(-1, shownPage(same));
        assertEquals(1, fileGets("start-22.jpg"));

        // no start page on the server: the bundled splash, the saved page kept
        backend.setStartPage(null, "png");
        SplashActivity none = Robolectric.buildActivity(SplashActivity.class).setup().get();
        countdown(none);
        assertEquals(R.drawable.splash, shownPage(none));
        assertEquals("22", SpUtils.getAdPage().getPageId());

        // a new page of the same type: downloaded over the cached file
        backend.setStartPage("23", "jpg");
        countdown(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(() -> fileGets("start-23.jpg") == 1);

        // a download that breaks off leaves no file, and the next start fetches the page again
        backend.setStartPage("24", "jpg");
        backend.setCutFiles(true);
        countdown(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(() -> fileGets("start-24.jpg") == 1 && Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(SplashViewManager.class.getName()))));
        assertFalse(new File(dir, ".jpg").exists());
        backend.setCutFiles(false);
        countdown(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(() -> new File(dir, ".jpg").exists() && fileGets("start-24.jpg") == 2);
    }

    @After
    public void defaultStartPage() {
        backend.setStartPage("1", "png");
        backend.setCutFiles(false);
    }
}
