package com.example.baselibrary.baseTools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InstallationTest {

    /** Each step starts as a new process would (no id in memory). */
    @Test
    public void idRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field cached = Installation.class.getDeclaredField("sID");
        cached.setAccessible(true);
        SharedPreferences sp = app.getSharedPreferences("YT_DEVICE.SP", 0);

        // an old id with '-' is replaced by the device's id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        sp.edit().putString("YT_DEVICE_SID", "1b4e28ba-2fa1-11d2").commit();
        cached.set(null, null);
        assertEquals("9774d56d682e549c", Installation.id(app));

        // preferences cleared: the id file outlives them and wins over a new device id, and is saved again
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "00000000000000ab");
        sp.edit().clear().commit();
        cached.set(null, null);
        assertEquals("9774d56d682e549c", Installation.id(app));
        assertEquals("9774d56d682e549c", sp.getString("YT_DEVICE_SID", ""));

        // a stored id wins over the file and is copied into it
        sp.edit().putString("YT_DEVICE_SID", "kept1").commit();
        cached.set(null, null);
        assertEquals("kept1", Installation.id(app));
        sp.edit().clear().commit();
        cached.set(null, null);
        assertEquals("kept1", Installation.id(app));
        assertEquals("kept1", Installation.id(app));

        // no device id: the random id made in its place stays, call after call
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        sp.edit().clear().commit();
        new File(Environment.getExternalStorageDirectory(), ".INSTALLATION/" + app.getPackageName() + "/YT_DEVICE.SID").delete();
        cached.set(null, null);
        String made = Installation.id(app);
        assertEquals(made, Installation.id(app));
    }
}
