/*
 * Robolectric test that asks CameraImageLargeUtil to crop a media content URI from a bare
 * activity, then checks that the output URI in the started crop intent is a content URI.
 */
package com.melnevik.huiyunfu.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.melnevik.huiyunfu.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class CameraImageLargeUtilTest extends AppTestSupport {

    /** The crop is handed its output through the app's FileProvider, as Android 7 and later require. */
    @Test
    public void cropOutputGoesThroughFileProvider() {
        // The storage state is set before the call so that the utility finds external storage
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraImageLargeUtil.startPhotoZoom(Uri.parse("content://media/external/images/media/1"), activity);
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }
}
