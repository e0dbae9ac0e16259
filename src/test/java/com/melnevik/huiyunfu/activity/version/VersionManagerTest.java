/*
 * Exercises the version check that SplashActivity runs on launch. Each test sets the backend's
 * latest version, its forced flag and its download channel, launches through
 * SplashActivityTest.launchAgreed, and reads the UpdateView dialog that appears. The optional
 * update is tested both when dismissed and when accepted: acceptance downloads the APK and starts
 * an install intent through the file provider. Further cases are a forced update on channel "1",
 * an up-to-date launch and an unreachable server. The @After method restores version 1.2.0,
 * unforced, on channel "0", the state in which a launch shows no dialog.
 */
package com.melnevik.huiyunfu.activity.version;

import static com.melnevik.huiyunfu.activity.splash.SplashActivityTest.countdown;
import static com.melnevik.huiyunfu.activity.splash.SplashActivityTest.launchAgreed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.splash.SplashActivity;
import com.melnevik.huiyunfu.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class VersionManagerTest extends AppTestSupport {

    @After
    public void latestIsInstalled() {
        backend.setLatestVersion("1.2.0", false);
        backend.setDownChnl("0");
    }

    /** Launches the splash and waits for the update dialog; checks its text and buttons. */
    private static UpdateView updateDialog(SplashActivity splash, String cancel) {
        // The check answers asynchronously, so this polls until the latest dialog is an UpdateView
        // and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateView && ShadowDialog.getLatestDialog().isShowing());
        UpdateView dialog = (UpdateView) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_text)).getText().toString().contains("1.3.0"));
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_update_left)).getText().toString());
        // The right button's label tells the cases apart: the optional update and the forced
        // update each show their own cancel text, which the caller passes in.
        assertEquals(cancel, ((TextView) dialog.findViewById(R.id.tv_update_right)).getText().toString());
        // While the dialog is up, the splash countdown stays hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.tv_splash_second).getVisibility());
        return dialog;
    }

    @Test
    public void optionalUpdateLaterGoesOnAndUpdateNowInstallsTheDownloadedApk() {
        backend.setLatestVersion("1.3.0", false);
        SplashActivity later = launchAgreed();
        UpdateView dialog = updateDialog(later, "下次再说");
        // The right button only dismisses the optional dialog, after which countdown can finish
        // the launch.
        dialog.findViewById(R.id.tv_update_right).performClick();
        assertFalse(dialog.isShowing());
        countdown(later);

        // The backend still offers 1.3.0 unforced, so a second launch shows the same dialog.
        SplashActivity now = launchAgreed();
        UpdateView update = updateDialog(now, "下次再说");
        update.findViewById(R.id.tv_update_left).performClick();
        // Pressing update swaps the normal button row for the progress layout.
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_update_pro).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.ll_update_normal).getVisibility());
        // A one-element array lets the lambda store the intent it finds. waitFor polls until the
        // download ends and the install activity is started.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(now).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertTrue(install[0].getData().toString().startsWith("content://com.melnevik.huiyunfu.fileprovider/"));
        assertTrue(new File(now.getExternalFilesDir("Download"), "huiyunfu.apk").length() > 0);
        // After handing off, the progress label reads 100% and the dialog is dismissed.
        assertEquals("下载中（100%）", ((TextView) update.findViewById(R.id.tv_update_pro)).getText().toString());
        assertFalse(update.isShowing());
        assertEquals(View.GONE, now.findViewById(R.id.tv_splash_second).getVisibility());
    }

    @Test
    public void upFlagAndChannelBranches() {
        // forced update from the app store: update or exit only; update opens the store address
        backend.setLatestVersion("1.3.0", true);
        // Channel "1" makes the update button open the store address instead of downloading.
        backend.setDownChnl("1");
        SplashActivity forced = launchAgreed();
        UpdateView dialog = updateDialog(forced, "退出");
        // A forced dialog stays up on back, so the user can only update or exit.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_update_left).performClick();
        Intent store = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data is the APK address the backend reports for 1.3.0.
        assertEquals(backend.baseUrl() + "files/app-1.3.0.apk", store.getDataString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_text).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_splash_second).getVisibility());

        // up to date: no dialog, straight to the countdown
        backend.setLatestVersion("1.2.0", false);
        // Clearing the recorded dialogs lets assertNull show that this launch created none.
        ShadowDialog.reset();
        countdown(launchAgreed());
        assertNull(ShadowDialog.getLatestDialog());

        // the check fails (server unreachable): the start goes on with the bundled splash
        SpUtils.saveServiceIp("http://127.0.0.1:1/app/");
        // Port 1 on localhost refuses the connection, so the check fails. The countdown still has
        // to complete, with no dialog.
        countdown(launchAgreed());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
