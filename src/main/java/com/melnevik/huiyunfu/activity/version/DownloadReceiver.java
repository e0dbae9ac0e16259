/*
 * Deletes the file whose path arrives in the broadcast's "file" string extra, doing nothing when
 * no file exists at that path.
 */
package com.melnevik.huiyunfu.activity.version;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 收到广播后删除 extra "file" 指定的文件
 * DownloadReceiver
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String filePath = intent.getStringExtra("file");
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
