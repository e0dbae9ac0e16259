/*
 * Produces one identifier string per app and keeps it in three places: the static sID field for
 * the running process, an entry in a private SharedPreferences file, and a file in a folder under
 * external storage named by the application id. id looks first at the field, then at the
 * preference, then at the file, creating the file from makeAndroidID when it does not exist. Any
 * ID containing '-' is replaced with a new one. An ID read from the preference is written to the
 * file, and an ID read from the file is saved to the preference. The method is synchronized
 * because each branch reads and writes the shared sID field.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    /** Static Fields */
    private static final String DEVICE_SID_FILE_NAME = "YT_DEVICE.SID";
    /**
     * Preference file name and key used only for the stored ID, kept apart from the file that
     * BaseSharePreference uses.
     */
    private static final String DEVICE_SID_SP = "YT_DEVICE.SP";
    private static final String DEVICE_SID_KEY = "YT_DEVICE_SID";

    // 基础路径
    private final static String strSIDBasePath = Environment.getExternalStorageDirectory() + "/.INSTALLATION";
    // 标记
    private static String sID = null;


    /** Public Functions */
    /**
     * 获取设备ID号
     *
     * @param context
     * @return
     */
    public synchronized static String id(Context context) {
        // A null sID means no call has resolved an ID yet in this process, so the preference is
        // checked before the file.
        if (sID == null) {
            // The assignment inside the test stores the preference value in sID for the else
            // branch; an absent key reads as empty and sends control to the file path.
            if (TextUtils.isEmpty(sID = readInstallationSP(context))) {
                File installation = openInstallationFile(context);
                try {
                    // On first run the file is created with a new ID before it is read back, so
                    // the read below finds a file to open.
                    if (!installation.exists()) {
                        writeInstallationFile(installation, makeAndroidID(context));
                    }
                    // The whole content of the file becomes the ID, exactly as it was written.
                    sID = readInstallationFile(installation);

                    // ID含-号时重新生成
                    if (sID.contains("-")) {
                        // The new value is written and then read back from the file, so sID
                        // matches the file content; if the device ID itself contains '-', the new
                        // value still does.
                        writeInstallationFile(installation, makeAndroidID(context));

                        // 重新读SID
                        sID = readInstallationFile(installation);
                    }

                    // Saving to the preference lets the next process take the preference branch
                    // instead of reading the file.
                    writeInstallationSP(context, sID);
                } catch (Exception e) {
                    // Failures to create or read the file are rethrown unchecked, so on this path
                    // id either returns an ID or throws.
                    throw new RuntimeException(e);
                }
            } else {
                // The preference value is copied into the file, which recreates the file if it was
                // deleted.
                File installation = openInstallationFile(context);
                try {
                    // ID含-号时重新生成
                    if (sID.contains("-")) {
                        writeInstallationFile(installation, makeAndroidID(context));

                        // 重新读SID
                        sID = readInstallationFile(installation);
                    }

                    writeInstallationFile(installation, sID);
                } catch (IOException e) {
                    // A failed write is only printed here, and the preference value is still
                    // returned.
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.isEmpty(sID)) {
            // Reached when an earlier call left sID as an empty string, for example because the ID
            // file was empty; the file path is run again.
            File installation = openInstallationFile(context);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation, makeAndroidID(context));
                }
                sID = readInstallationFile(installation);

                // ID含-号时重新生成
                if (sID.contains("-")) {
                    writeInstallationFile(installation, makeAndroidID(context));

                    // 重新读SID
                    sID = readInstallationFile(installation);
                }

                writeInstallationSP(context, sID);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            // A cached non-empty ID is written to the file on every call, so the file is restored
            // if it was removed while the process runs.
            File installation = openInstallationFile(context);
            try {
                // ID含-号时重新生成
                if (sID.contains("-")) {
                    writeInstallationFile(installation, makeAndroidID(context));

                    // 重新读SID
                    sID = readInstallationFile(installation);
                }

                writeInstallationFile(installation, sID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sID;
    }


    /** Implement Functions */
    /**
     * 读取存储的ID
     *
     * @return
     */
    private static String readInstallationSP(Context context) {
        // An absent key returns the empty default, which id treats as no stored ID.
        return context.getSharedPreferences(DEVICE_SID_SP, Context.MODE_PRIVATE).getString(DEVICE_SID_KEY, "");
    }

    /**
     * 写入ID
     *
     * @param sid
     */
    private static void writeInstallationSP(Context context, String sid) {
        // commit writes synchronously, so the ID is stored before id returns.
        context.getSharedPreferences(DEVICE_SID_SP, Context.MODE_PRIVATE).edit().putString(DEVICE_SID_KEY, sid).commit();
    }

    /**
     * 生成ID文件
     *
     * @return
     */
    private static File openInstallationFile(Context context) {
        // The folder path is the external-storage base plus the value of
        // AndroidUtil.getApplicationId(context), and the ID file sits inside it.
        String strFileName = strSIDBasePath + File.separator + AndroidUtil.getApplicationId(context);
        File dir = new File(strFileName);
        // If the folder cannot be created, the later FileOutputStream or RandomAccessFile call
        // throws instead.
        if (!dir.exists()) {
            // 创建路径
            dir.mkdirs();
        }
        return new File(strFileName, DEVICE_SID_FILE_NAME);
    }

    /**
     * 读取ID文件
     *
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized to the whole file so one readFully gets everything; for example a
        // 32-byte file gives a 32-character ID.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Bytes are decoded with the platform default charset, the same one getBytes uses in
        // writeInstallationFile.
        return new String(bytes);
    }

    /**
     * 写ID文件
     *
     * @param installation
     * @param sid
     * @throws IOException
     */
    private static void writeInstallationFile(File installation, String sid) throws IOException {
        // FileOutputStream truncates the existing content, so each write replaces the ID instead
        // of appending to it.
        FileOutputStream out = new FileOutputStream(installation);
        out.write(sid.getBytes());
        out.close();
    }

    /**
     * 生成ID
     *
     * @return
     */
    private static String makeAndroidID(Context context) {
        String deviceId = (AndroidUtil.getDeviceId(context));
        // When AndroidUtil gives no device ID, a random UUID is used, without its '-', so id()
        // keeps it.
        deviceId = !TextUtils.isEmpty(deviceId) ? deviceId : UUID.randomUUID().toString().replace("-", "");
        // The UUID fallback is 32 hex characters: its 36-character form minus the four '-'.
        return deviceId;
    }

}
