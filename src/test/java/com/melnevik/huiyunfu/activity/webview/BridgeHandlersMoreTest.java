/*
 * Calls bridge handlers on the page of a WebViewActivity opened at the backend's H5 address. Each
 * test checks what the page's callback is answered, and the dialogs, started activities,
 * broadcasts and files the handler produces. open() must run first in each test, since it sets the
 * activity and webView fields the helpers use. call() issues a handler call on a blanked page.
 * answered() idles the main looper and reads the answer that WebViewActivityTest.answer finds on
 * the web view. pickPicture plays the album's side of the picture handlers: it chooses the album
 * in the picture dialog and returns the bytes of the picture it delivers.
 */
package com.melnevik.huiyunfu.activity.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.image.ImageBigDialog;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.http.StorageUtil;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.wheel.AddressChoiceDialog;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bridge handlers of WebBaseFragment, called by the page of a launched WebViewActivity. */
public class BridgeHandlersMoreTest extends AppTestSupport {
    /**
     * Set by open(); null until it runs.
     */
    private WebViewActivity activity;
    private BridgeWebView webView;

    private void open() {
        activity = WebViewActivityTest.open(backend.h5Url(), "页面");
        webView = WebViewActivityTest.webView(activity);
    }

    /** The page's call; the page is first emptied so that only this call's answer can be read. */
    private void call(String handler, String data) {
        webView.loadUrl("about:blank");
        callHandler(webView, handler, data);
    }

    /** What the page's callback was last answered (the javascript: address holds JSON-compatible literals). */
    private String answered() {
        // Idling runs the callbacks the handler posted to the main looper, so the answer is loaded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return WebViewActivityTest.answer(webView);
    }

    @Test
    public void showBigImage() {
        open();
        // The image address points at a file the backend serves, and the handler shows it in an
        // ImageBigDialog.
        call("showBigImage", "{\"url\":\"" + backend.baseUrl() + "files/big.png\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageBigDialog && dialog.isShowing());
    }

    @Test
    public void yinlianPayAnswersUnpaidOnBothChannels() throws Exception {
        open();
        // Both transChnl values must produce the same answer, result code 1000 with the cancel
        // text.
        for (String chnl : new String[]{"03", "01"}) {
            // appPayRequest is itself a JSON string nested in the call's JSON, hence the doubly
            // escaped quotes around tn and T1.
            call("yinlianPay", "{\"appPayRequest\":\"{\\\"tn\\\":\\\"T1\\\"}\",\"transChnl\":\"" + chnl + "\"}");
            JSONObject a = new JSONObject(answered());
            assertEquals("1000", a.getString("resultCode"));
            assertEquals("用户取消支付", a.getString("resultInfo"));
        }
    }

    @Test
    public void addressPickerAnswersChosenNamesAndCodes() throws Exception {
        open();
        call("addressPickerData", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddressChoiceDialog && dialog.isShowing());
        // Confirming without turning any wheel accepts the first entry of each level. The answer's
        // six fields are joined in order: province, city and district, each as name then code.
        dialog.findViewById(R.id.tv_picker_ok).performClick();
        JSONObject a = new JSONObject(answered());
        assertEquals("北京市110000市辖区110100东城区110101", a.getString("provinceName") + a.getString("provinceCode")
                + a.getString("cityName") + a.getString("cityCode") + a.getString("countryName") + a.getString("countryCode"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitLoginClearsTokenAndOpensLogin() throws Exception {
        open();
        // A token is stored first, so that its removal by exitLogin can be seen.
        SpUtils.saveLoginToken("token-1");
        call("exitLogin", "{}");
        assertEquals("SUCCESS", answered());
        assertEquals("", SpUtils.getLoginToken());
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 300.
        assertEquals(300, next.requestCode);
    }

    @Test
    public void waitPanelOpensAndHides() {
        open();
        View panel = activity.findViewById(R.id.webview_progress);
        // Both panel handlers accept an empty data string.
        call("openWaitPanel", "");
        assertEquals(View.VISIBLE, panel.getVisibility());
        call("hideWaitPanel", "");
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void jumpExploreOpensBrowser() {
        open();
        call("jumpExplore", "{\"url\":\"https://example.org/a\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/a", next.getDataString());
    }

    /** WeChat is not here: the request is taken where the app hands it to WeChat's API. */
    @Test
    public void wxShareSendsWebpageToSession() {
        open();
        call("wxShare", "{\"url\":\"https://example.org/s\",\"title\":\"标题\",\"content\":\"内容\"}");
        // The first wxShare goes to the real WeChat API object, which broadcasts its app
        // registration. Only that broadcast is checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()))); // the app registered first
        List<Object> sent = new ArrayList<>();
        // The fragment's api is replaced by a dynamic proxy. sendReq records its request and
        // returns true, and every other method returns null. The second wxShare below therefore
        // ends in sent.
        activity.webViewFragment.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add(args[0]) ? true : null);
        call("wxShare", "{\"url\":\"https://example.org/s\",\"title\":\"标题\",\"content\":\"内容\"}");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://example.org/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题内容", req.message.title + req.message.description);
        // The thumbnail bytes decode to an image 150 pixels wide, so the handler scales the shared
        // picture down to that width.
        assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
    }

    @Test
    public void initPageTitleSetsBarAndAnswersButtonHandler() throws Exception {
        open();
        // The left button with exist false is hidden. The right button's handler name is what the
        // page is answered when that button is clicked.
        call("initPageTitle", "{\"title\":\"标题\",\"leftButton\":{\"exist\":false},"
                + "\"rightButton\":{\"exist\":true,\"name\":\"保存\",\"handler\":\"onSave\"}}");
        TextView right = activity.findViewById(R.id.btnTopRight);
        assertEquals("标题", ((TextView) activity.findViewById(R.id.tvTopTextTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnTopLeft).getVisibility());
        assertEquals("保存", right.getText().toString());
        right.performClick();
        assertEquals("onSave", answered());
    }

    @Test
    public void alertinfoAnswersOkOrCancel() throws Exception {
        open();
        // buttons and expected are parallel: OK answers ok_func ("yes") and cancel answers
        // cancel_func ("no"). Each pass calls alertinfo again because a click dismisses the
        // dialog.
        int[] buttons = {R.id.select_ok, R.id.select_cancel};
        String[] expected = {"yes", "no"};
        for (int i = 0; i < 2; i++) {
            call("alertinfo", "{\"title\":\"提示\",\"msg\":\"确认?\",\"ok_text\":\"好\",\"cancel_text\":\"不\",\"ok_func\":\"yes\",\"cancel_func\":\"no\"}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof SelectDialog);
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], answered());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void saveImageDownloadsToastsAndScans() {
        open();
        call("saveImage", "{\"imageUrl\":\"" + backend.baseUrl() + "files/save.png\"}");
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The expected file name is the part of the address after the base URL, files/save.png,
        // with its slash dropped.
        File file = new File(StorageUtil.getDownloadPath(), "filessave.png");
        assertTrue(file.length() > 0);
        // The scan request is taken as the first broadcast recorded, asking the media scanner for
        // the saved file's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    /**
     * Chooses the album in the picture dialog and answers as the album would: the address of the
     * picked picture, a file of the stand-in's files/. Returns the picture.
     */
    private byte[] pickPicture(int requestCode, String name) throws Exception {
        // Item 1 of the picture dialog's list is the one that starts ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        File picked = new File(activity.getCacheDir(), name);
        // The picture is fetched from the backend into the cache, and the result intent carries
        // that file's URI, as the album would return it.
        try (InputStream in = new URL(backend.baseUrl() + "files/" + name).openStream()) {
            Files.write(picked.toPath(), in.readAllBytes());
        }
        // receiveResult delivers the result to the activity's onActivityResult for the started
        // pick request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return Files.readAllBytes(picked.toPath());
    }

    @Test
    public void openPhotoAndCameraAnswersCompressedBase64() throws Exception {
        open();
        call("openPhotoAndCamera", "{}");
        // openPhotoAndCamera picks with request code 17; openPhotoAndCamera1 uses 20.
        pickPicture(17, "picked.png");
        byte[] jpeg = Base64.decode(new JSONObject(answered()).getString("img"), Base64.DEFAULT);
        // FF D8 FF is the JPEG start-of-image marker, so the Base64 answer holds a JPEG
        // re-encoding of the PNG that was picked.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, Arrays.copyOf(jpeg, 3));
    }

    @Test
    public void openPhotoAndCamera1UploadsToOss() throws Exception {
        open();
        // Proxying HTTP through the backend lets the upload to the OSS host reach the backend,
        // which keeps the object for ossObject to read.
        backend.useAsHttpProxy();
        call("openPhotoAndCamera1", "{\"picName\":\"large.jpg\"}");
        byte[] picture = pickPicture(20, "large.jpg");
        // The upload runs in the background; the answer is loaded as a javascript: address only
        // when it ends.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        String url = new JSONObject(answered()).getString("url");
        // The answer URL is the bucket host plus userRelaEnt/, eight digits and the picName, for
        // example userRelaEnt/12345678large.jpg.
        assertTrue(url, url.matches("https://example-bucket\\.oss\\.example/userRelaEnt/\\d{8}large\\.jpg"));
        // The object key starts at userRelaEnt/. The stored bytes must equal the picked file
        // exactly, so this upload is not recompressed.
        assertArrayEquals(picture, backend.ossObject(url.substring(url.indexOf("userRelaEnt/"))));
    }
}
