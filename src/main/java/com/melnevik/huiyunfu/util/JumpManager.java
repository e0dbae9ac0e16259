/*
 * Static helpers that open the login, home and web-view screens from a given activity. Web screens
 * get their address in the "URL" extra, and the notice variant also sets a "TITLE" extra.
 */
package com.melnevik.huiyunfu.util;

import android.app.Activity;
import android.content.Intent;

import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;

public class JumpManager {

    public static void jumpLogin(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // A request code of zero starts login without waiting for a result. Any other value sends
        // the result back to the caller's onActivityResult under that code.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void jumpHome(Activity activity, int index) {
        // When the caller is already the home screen, it switches tabs in place and no new
        // MainActivity starts. Otherwise the index is not passed to the new screen.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeItem(index);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void jumpNormalWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    public static void jumpNoticeWeb(Activity activity, String noticeId) {
        // The notice id is appended to the query string as given, without URL encoding.
        String url = "https://service.example/h5/H5fullText.html?id=" + noticeId;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", "公告");
        activity.startActivity(intent);
    }
}
