/*
 * Calls bridge handlers of the page opened in a fresh WebViewActivity by the @Before method, and
 * checks each answer through WebViewActivityTest.answer and the activities each handler starts.
 * Network handlers go through the backend: a post, and a get that carries the login token, and
 * they clear the token when the login has expired. Other tests cover the login requirement for
 * second pages, the extra data passed between pages, permission-gated calling, the date picker,
 * EventBus events, and a WeChat pay result that only arrives through WXPayEntryActivity.
 */
package com.melnevik.huiyunfu.activity.webview;

import static com.melnevik.huiyunfu.activity.webview.WebViewActivityTest.answer;
import static com.melnevik.huiyunfu.activity.webview.WebViewActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.activity.reader.TbsActivity;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;
import com.melnevik.huiyunfu.model.event.LoginEvent;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The bridge handlers of WebBaseFragment, called by the page of a launched WebViewActivity. */
public class BridgeHandlersTest extends AppTestSupport {
    private WebViewActivity activity;
    private WebView webView;
    /**
     * Filled by onHomeIndex, which receives events only after exitIndex registers this test with
     * EventBus.
     */
    private final List<String> positions = new ArrayList<>();

    @Before
    public void openPage() {
        activity = WebViewActivityTest.open(backend.h5Url(), "页面");
        webView = WebViewActivityTest.webView(activity);
    }

    /**
     * Takes the next started intent off the shadow's queue, so successive calls see successive
     * starts; null when nothing was started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the phone in at the stand-in, as the phone login screen does, and saves the token as the app does. */
    private static void logIn(String phone) throws Exception {
        // Uses its own OkHttpClient rather than the app's. smsSend makes the backend issue a code,
        // smsCode(phone) reads that code back for smsLogin, and the returned token is stored where
        // the app keeps it.
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        http.newCall(new Request.Builder().url(backend.baseUrl() + "api/smsSend")
                .post(RequestBody.create(json, "{\"phoneNo\":\"" + phone + "\"}")).build()).execute().close();
        try (Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + "loginApi/smsLogin").post(RequestBody.create(json,
                "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + backend.smsCode(phone) + "\"}")).build()).execute()) {
            SpUtils.saveLoginToken(new JSONObject(r.body().string()).getString("token"));
        }
    }

    @Test
    public void post() throws Exception {
        // params is a JSON string nested in the call's data. The relative url is resolved against
        // the base URL, so the backend records it as POST /app/cvrg/save.
        callHandler(webView, "post", "{\"url\":\"cvrg/save\",\"params\":\"{\\\"amount\\\":\\\"100\\\"}\"}");
        // The request runs in the background, so this polls until an answer has been loaded.
        waitFor(() -> answer(webView) != null);
        JSONObject a = new JSONObject(answer(webView));
        assertEquals("0", a.getString("STATUS"));
        assertEquals("cvrg/save", a.getString("path"));
        assertEquals("100", a.getJSONObject("DATA").getString("amount"));
        assertTrue(backend.requests().contains("POST /app/cvrg/save"));
    }

    @Test
    public void getWithTokenAndExpiredLogin() throws Exception {
        logIn("13800000011");
        callHandler(webView, "get", "{\"url\":\"project/list?page=2\"}");
        waitFor(() -> answer(webView) != null);
        JSONObject a = new JSONObject(answer(webView));
        assertEquals("project/list", a.getString("path"));
        assertEquals("2", a.getJSONObject("DATA").getString("page"));
        // The backend's reply names the phone of the token it received, so the get carried the
        // login made just above.
        assertEquals("13800000011", a.getString("phone"));
        assertTrue(backend.requests().contains("GET /app/project/list?page=2"));

        // The backend does not know the token "expired". The handler clears the stored token and
        // opens the login screen, which is why the poll waits for an empty token.
        SpUtils.saveLoginToken("expired");
        callHandler(webView, "get", "{\"url\":\"project/list\"}");
        waitFor(() -> SpUtils.getLoginToken().isEmpty());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void openSecWebNeedsLogin() {
        // With needLogin "1" and no token, login opens instead of the page, yet the extra E1 is
        // still stored and is read back at the end.
        callHandler(webView, "openSecWeb", "{\"url\":\"/cvrg/detail\",\"extra\":\"E1\",\"needLogin\":\"1\"}");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        SpUtils.saveLoginToken("t");
        callHandler(webView, "openSecWeb", "{\"url\":\"/cvrg/detail\",\"needLogin\":\"1\"}");
        // A relative url becomes the H5 address plus "#", the path and "?os=android". An absolute
        // url in the next call passes through unchanged.
        assertEquals(backend.h5Url() + "#/cvrg/detail?os=android", started().getStringExtra("URL"));
        callHandler(webView, "openSecWeb", "{\"url\":\"https://example.org/a\"}");
        assertEquals("https://example.org/a", started().getStringExtra("URL"));
        callHandler(webView, "getExtraData", "");
        assertEquals("E1", answer(webView));
    }

    @Test
    public void setAndGetExtraData() {
        callHandler(webView, "setExtraData", "{\"extra\":\"E2\"}");
        // An empty extra does not overwrite the stored one, so E2 is still answered.
        callHandler(webView, "setExtraData", "{\"extra\":\"\"}");
        callHandler(webView, "getExtraData", "");
        assertEquals("E2", answer(webView));
    }

    @Test
    public void callPhone() {
        // Without the CALL_PHONE permission no confirmation dialog appears.
        callHandler(webView, "callPhone", "{\"phoneNum\":\"call-me\"}");
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callHandler(webView, "callPhone", "{\"phoneNum\":\"021-5555\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.select_ok).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-5555", call.getDataString());
    }

    @Test
    public void datePickerData() throws Exception {
        // Without currentDate the picker opens on minDate. DatePicker months are zero-based, so 0
        // means January.
        callHandler(webView, "datePickerData", "{\"title\":\"起保日期\",\"minDate\":\"2024-01-01\",\"maxDate\":\"2024-12-31\"}");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, picker.getDatePicker().getYear());
        assertEquals(0, picker.getDatePicker().getMonth());
        assertEquals(1, picker.getDatePicker().getDayOfMonth());
        callHandler(webView, "datePickerData", "{\"minDate\":\"2024-01-01\",\"maxDate\":\"2024-12-31\",\"currentDate\":\"2024-03-05\"}");
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, picker.getDatePicker().getMonth());
        // Month 6 is July on the zero-based picker; the answer pads month and day to two digits,
        // giving 2024-07-09.
        picker.updateDate(2024, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-07-09", new JSONObject(answer(webView)).getString("selectDate"));
        callHandler(webView, "datePickerData", "{\"title\":\"无范围\"}"); // no range: no picker, no crash
        assertEquals(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openPDF() {
        callHandler(webView, "openPDF", "{\"url\":\"" + backend.baseUrl() + "files/terms.pdf\",\"title\":\"条款\"}");
        Intent intent = started();
        assertEquals(TbsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "files/terms.pdf", intent.getStringExtra("URL_TBS"));
        assertEquals("条款", intent.getStringExtra("TITLE_TBS"));
    }

    @Subscribe
    public void onHomeIndex(HomeIndexEvent event) {
        positions.add(event.getPosition());
    }

    @Test
    public void exitIndex() {
        // Registering lets onHomeIndex receive the HomeIndexEvent that exitIndex posts with
        // pageIndex "2".
        EventBus.getDefault().register(this);
        callHandler(webView, "exitIndex", "{\"isNeedRefresh\":\"1\",\"pageIndex\":\"2\"}");
        assertEquals(List.of("2"), positions);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxPayAnswerComesBackThroughWXPayEntryActivity() throws Exception {
        // wxPay answers nothing at once. The page is answered only when WXPayEntryActivity.onResp
        // passes on errCode -2, which arrives as the string "-2".
        callHandler(webView, "wxPay", "{\"partnerId\":\"p1\",\"prepayId\":\"wx1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        assertNull(answer(webView));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        idle();
        assertEquals("-2", new JSONObject(answer(webView)).getString("payResult"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void openNotice() {
        callHandler(webView, "openNotice", "{\"noticeId\":\"12\"}");
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("URL").endsWith("H5fullText.html?id=12"));
        assertEquals("公告", intent.getStringExtra("TITLE"));
    }

    @Test
    public void quickLogin() {
        SpUtils.saveLoginToken("t");
        callHandler(webView, "quickLogin", "");
        // When a token is stored, quickLogin answers an empty string straight away and starts
        // nothing.
        assertEquals("", answer(webView));
        assertNull(started());

        SpUtils.saveLoginToken("");
        // Reloading the page drops the earlier answer, so the null below shows the call is waiting
        // for login.
        webView.loadUrl(backend.h5Url());
        callHandler(webView, "quickLogin", "");
        // With no token, login is started for a result with request code 3000, and the empty
        // answer comes only after a LoginEvent is posted.
        assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(answer(webView));
        EventBus.getDefault().post(new LoginEvent());
        idle();
        assertEquals("", answer(webView));
    }

    @Test
    public void showToast() {
        callHandler(webView, "showToast", "{\"data\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyData() {
        callHandler(webView, "copyData", "{\"data\":\"HT-2024-001\"}");
        assertEquals("SUCCESS", answer(webView));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyData puts the text into the primary clip as its first item and answers SUCCESS.
        assertEquals("HT-2024-001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gotoBack() {
        callHandler(webView, "gotoBack", "");
        // gotoBack starts MainActivity.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
