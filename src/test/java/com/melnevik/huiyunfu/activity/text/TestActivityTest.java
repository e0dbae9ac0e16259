/*
 * Covers the debug screen. Five buttons each start their own screen, matched by index in two
 * parallel arrays, and the web button's URL is checked. The crop-picture dialog then offers two
 * items. Item 1 starts an ACTION_PICK for the album, and item 0 starts a camera capture. The test
 * writes random bytes as the picture and returns the result. It then waits until the backend has
 * logged an OSS PUT whose key matches a pattern and whose stored bytes are the same.
 */
package com.melnevik.huiyunfu.activity.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.activity.reader.TbsActivity;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;
import com.melnevik.huiyunfu.util.CameraImageUtil;
import com.melnevik.huiyunfu.yinlianpay.YinlianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;

public class TestActivityTest extends AppTestSupport {

    /** The buttons open their screens; a picture from the album (17) or the camera (18) is uploaded to OSS. */
    @Test
    public void buttonsOpenScreensAndPicturesAreUploaded() throws Exception {
        // With the backend as HTTP proxy, upload requests reach it and are logged with absolute
        // URLs, which stored() parses.
        backend.useAsHttpProxy();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int[] buttons = {R.id.tv_test_ip, R.id.tv_test_data_change, R.id.bt_yinlian, R.id.tv_text_ip_change, R.id.bt_open_pdf};
        Class<?>[] screens = {WebViewActivity.class, LoginActivity.class, YinlianActivity.class, TestIpActivity.class, TbsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Clicked again because the loop already took this button's intent off the queue.
        activity.findViewById(R.id.tv_test_ip).performClick();
        assertEquals(backend.h5Url() + "#/ms?os=android", shadow.getNextStartedActivity().getStringExtra("URL"));

        // album: the picked picture's address comes back as the result
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // Random content makes a byte match proof of this very upload.
        byte[] album = picture(picked);
        Intent pick = choose(activity, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The album upload key is expected as "userRelaEnt/", eight digits, then "/abc.jpg".
        waitFor(() -> stored("userRelaEnt/\\d{8}/abc\\.jpg", album));

        // camera (external storage mounted): the camera writes the picture where it was asked to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent capture = choose(activity, 0);
        // The picture is written only after choose(), once currentImageFile names the file the
        // capture intent asked for.
        byte[] photo = picture(CameraImageUtil.currentImageFile);
        // A camera result carries no data; the picture is the file written just above.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> stored("abc\\.jpg", photo));
    }

    /** Whether an OSS PUT stored this content under a key of this pattern. */
    private static boolean stored(String key, byte[] content) {
        return backend.requests().stream().filter(r -> r.startsWith("PUT ")).map(r -> URI.create(r.substring(4)).getPath().substring(1))
                .anyMatch(k -> k.matches(key) && Arrays.equals(content, backend.ossObject(k)));
    }

    private static Intent choose(TestActivity activity, int item) {
        activity.findViewById(R.id.tv_crop_picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Returns the intent of the screen the chosen item started for a result.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static byte[] picture(File file) throws Exception {
        // Writes 256 random bytes, creating the parent directories first in case they do not exist
        // yet.
        byte[] bytes = new byte[256];
        new SecureRandom().nextBytes(bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }
}
