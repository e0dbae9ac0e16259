/*
 * Checks a WeChat OAuth access token passed in the launching Intent and, if it is valid, fetches
 * and logs the user's profile. onCreate stores the tokens in static fields and sends the first
 * request with tag 2. MyHandler then chains each reply by its tag: 2 validates, 3 refreshes the
 * tokens, 4 reads the profile and asks for the head image, and 5 receives the image bytes. Because
 * the tokens and the handler are static, each step reads the latest values, and a new instance of
 * this activity replaces them.
 */
package com.melnevik.huiyunfu.activity.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.Logs;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.wx.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginTestActivity extends BaseNormalActivity {

    private static final String KEY_WX_LOGIN_TEST_ACTIVITY = "WX_LOGIN_TEST_ACTIVITY";
    /**
     * Static so the static nested handler can read and overwrite them between steps; case 3
     * replaces all four after a refresh.
     */
    private static String openId;
    private static String accessToken;
    private static String refreshToken;
    private static String scope;
    private static MyHandler handler;

    private static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSharedPreferences("SDKOauth",
                Context.MODE_PRIVATE);
        // Created here on the main thread, so its messages are handled on that thread's looper.
        handler = new MyHandler(this);
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        refreshToken = intent.getStringExtra("refreshToken");
        // Unlike case 3, which stores the raw scope, this value carries a "scope: " prefix.
        scope = "scope: " + intent.getStringExtra("scope"); // 获取openid,
        // token等信息

        if (accessToken != null && openId != null) {
            // Without both a token and an openId there is nothing to validate, so no request is
            // made and only a toast is shown.
            NetworkUtil
                    .sendWxAPI(
                            handler,
                            String.format(
                                    "https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s",
                                    accessToken, openId), 2);
        } else {
            Toast.makeText(this, "请先获取code", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_wx_test;
    }

    @Override
    public String getTAG() {
        return KEY_WX_LOGIN_TEST_ACTIVITY;
    }

    /**
     * 返回能无损往返编码该字符串的第一个字符集，找不到时返回空串
     */
    private static String getcode(String str) {
        // Charsets are tried in this order, and the first whose encode-then-decode gives back the
        // same text wins; a plain ASCII name such as "Tom" already round-trips in GB2312 and ends
        // the loop at the first entry.
        String[] code = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5",
                "UTF-16LE", "Shift_JIS", "EUC-JP"};
        String getCode = "";

        for (int i = 0; i < code.length; i++) {
            try {
                // Any exception, such as a charset the platform lacks, is swallowed and the next
                // name is tried.
                if (str.equals(new String(str.getBytes(code[i]), code[i]))) {
                    getCode = code[i];
                    return getCode;
                }
            } catch (Exception e) {
            }
        }

        return getCode;
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps this long-lived static handler from holding the activity; it is
         * read only in case 5, to show a toast.
         */
        private final WeakReference<WxLoginTestActivity> userInfoActivityWR;

        public MyHandler(WxLoginTestActivity activity) {
            userInfoActivityWR = new WeakReference<WxLoginTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is matched against the tags passed to sendWxAPI and getImage, and the reply
            // is read from the "result" or "imgdata" key of the message data.
            int flag = msg.what;
            Bundle data = msg.getData();

            switch (flag) {
                case 2: {
                    try {
                        JSONObject lJSONObject = new JSONObject(
                                data.getString("result"));
                        // An errcode of 0 means the token is accepted, so the profile is requested
                        // with tag 4; any other code triggers a refresh with tag 3 that uses
                        // refreshToken.
                        if (lJSONObject.getInt("errcode") == 0) {
                            NetworkUtil
                                    .sendWxAPI(
                                            handler,
                                            String
                                                    .format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                                            accessToken, openId),
                                            4);
                        } else {
                            NetworkUtil
                                    .sendWxAPI(
                                            handler,
                                            String
                                                    .format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                                                            "YOUR_WX_APP_ID",
                                                            refreshToken),
                                            3);

                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or has no errcode ends the chain here, leaving
                        // only a log entry.
                        Logs.e(KEY_WX_LOGIN_TEST_ACTIVITY, e.getMessage());
                    }
                }
                break;
                case 3: {
                    try {
                        JSONObject lJSONObject = new JSONObject(
                                data.getString("result"));
                        // All four static fields are replaced before the profile request, so that
                        // request uses the refreshed token; a missing key throws and skips it.
                        openId = lJSONObject.getString("openid");
                        accessToken = lJSONObject.getString("access_token");
                        refreshToken = lJSONObject.getString("refresh_token");
                        scope = lJSONObject.getString("scope");
                        NetworkUtil
                                .sendWxAPI(
                                        handler,
                                        String.format(
                                                "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                                accessToken, openId), 4);

                    } catch (JSONException e) {
                        Logs.e(KEY_WX_LOGIN_TEST_ACTIVITY, e.getMessage());
                    }
                }
                break;
                case 4: {
                    try {
                        JSONObject lJSONObject = new JSONObject(
                                data.getString("result"));
                        String imgurl = lJSONObject.getString("headimgurl");
                        // The image request is sent before the text fields are parsed, so it goes
                        // out even if a later field is missing.
                        NetworkUtil.getImage(handler, imgurl,
                                5);

                        // The nickname's bytes in the detected charset are then read back in the
                        // same charset.
                        String code = getcode(lJSONObject.getString("nickname"));
                        // getcode only returns a charset that round-trips the name, so encoding
                        // and decoding with it yields the same text.
                        final String nickname = "nickname: "
                                + new String(lJSONObject.getString("nickname")
                                .getBytes(code), code);

                        final String sex = "sex: " + lJSONObject.getString("sex");

                        final String province = "province: "
                                + lJSONObject.getString("province");

                        final String city = "city: " + lJSONObject.getString("city");

                        final String country = "country: "
                                + lJSONObject.getString("country");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logs.e("lgb", "ncikname=" + nickname + "\n" + "sex=" + sex + "\n" + "" +
                                        "province=" + province + "\n" + "city=" + city + "\n" + "country=" + country);
                            }
                        });
                    } catch (JSONException e) {
                        Logs.e(KEY_WX_LOGIN_TEST_ACTIVITY, e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Logs.e(KEY_WX_LOGIN_TEST_ACTIVITY, e.getMessage());
                    }

                }
                break;
                case 5: {
                    byte[] bitmapArray = data.getByteArray("imgdata");
                    // When no image bytes arrive, a toast is shown, but only while the activity
                    // can still be reached through the weak reference.
                    if (bitmapArray != null) {
                        BitmapFactory.decodeByteArray(
                                bitmapArray, 0, bitmapArray.length);
                    } else if (userInfoActivityWR.get() != null) {
                        showToast(userInfoActivityWR.get(), "头像图片获取失败");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                }
                break;
            }
        }
    }
}
