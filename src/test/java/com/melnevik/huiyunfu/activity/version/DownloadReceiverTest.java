/*
 * Checks that DownloadReceiver deletes the file whose path arrives in the broadcast's "file"
 * extra. The file is created in the cache first, so its absence afterwards shows the deletion. The
 * main looper is idled so that the broadcast is delivered before the check.
 */
package com.melnevik.huiyunfu.activity.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    /** The broadcast's file is deleted. */
    @Test
    public void deletesTheGivenFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "old.apk");
        assertTrue(file.createNewFile());
        // The intent names DownloadReceiver explicitly, so only that receiver gets it.
        app.sendBroadcast(new Intent(app, DownloadReceiver.class).putExtra("file", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
    }
}
