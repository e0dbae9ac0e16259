/*
 * Hosts a BridgeWebView that loads the URL given in the fragment arguments and exposes native
 * features to the page through named JS bridge handlers. Each handler parses the JSON string sent
 * by the page and then runs a native action: an HTTP call, a dialog or picker, a payment, a share,
 * an image download or upload, or a navigation step. Many handlers answer through the
 * CallBackFunction they were given. Results that arrive later (picked photo, login, payment,
 * upload) come back as EventBus events. The handler stores its CallBackFunction in a field, and
 * the matching @Subscribe method replies through it, so only the newest request of each kind gets
 * the answer. setJsbridge runs from initView, so every handler is registered before initData loads
 * the URL.
 */
package com.melnevik.huiyunfu.activity.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.example.baselibrary.baseFragment.BaseFragment;
import com.example.baselibrary.baseTools.Logs;
import com.example.baselibrary.baseTools.NetUtils;
import com.example.baselibrary.baseTools.ResUtils;
import com.example.baselibrary.baseTools.TextTools;
import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.image.ImageBigDialog;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.activity.reader.TbsActivity;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.melnevik.huiyunfu.h5container.WebViewManage;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.http.RetrofitRequest;
import com.melnevik.huiyunfu.http.StorageUtil;
import com.melnevik.huiyunfu.jsbridge.BasePlugin;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.model.QryReginTypeVoList;
import com.melnevik.huiyunfu.model.event.DownLoadEvent;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;
import com.melnevik.huiyunfu.model.event.LoginEvent;
import com.melnevik.huiyunfu.model.event.PayEvent;
import com.melnevik.huiyunfu.model.event.PicEvent;
import com.melnevik.huiyunfu.model.event.UploadLargeImageEvent;
import com.melnevik.huiyunfu.model.event.UploadResultEvent;
import com.melnevik.huiyunfu.model.event.YinLianPayEvent;
import com.melnevik.huiyunfu.user.UserManager;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.ConstantData;
import com.melnevik.huiyunfu.util.JumpManager;
import com.melnevik.huiyunfu.util.PhoneCallTool;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;
import com.melnevik.huiyunfu.util.photo.PhotoUtils;
import com.melnevik.huiyunfu.util.updownloadoos.OssService;
import com.melnevik.huiyunfu.util.wheel.AddressAreaVo;
import com.melnevik.huiyunfu.util.wheel.AddressChoiceDialog;
import com.melnevik.huiyunfu.view.EmptyView;
import com.melnevik.huiyunfu.view.LoadingView;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.melnevik.huiyunfu.wx.Util;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnifyPayListener so that the yinlianPay handler can register this fragment on
 * UnifyPayPlugin and receive results in onResult. Subclasses can override isHome and titleName to
 * switch the title bar into home mode.
 */
public class WebBaseFragment extends BaseFragment implements UnifyPayListener {
    private static final String  KEY_WEB_BASE_FRAGMENT = "WEB_BASE_FRAGMENT";
    /**
     * Looked up in the hosting activity's view tree through getActivity().findViewById, not in
     * this fragment's own layout.
     */
    BridgeWebView webView;
    EmptyView emptyView;
    LoadingView loadingView;

    /**
     * Pending reply for openPhotoAndCamera, answered by onEvent(PicEvent). A newer request
     * overwrites it, and it is not cleared after use.
     */
    CallBackFunction cropCallBack;
    /**
     * Pending reply for openPhotoAndCamera1, answered by largeResultEvent once the OSS upload
     * reports STATUS "1".
     */
    CallBackFunction cropCallBack2;
    /**
     * Pending reply for wxPay, answered by onEvent(PayEvent) with {"payResult": type}.
     */
    CallBackFunction payCallBack;
    /**
     * Pending reply for quickLogin when no token exists, answered by onEvent(LoginEvent).
     */
    CallBackFunction loginCallBack;
    /**
     * Reassigned on every addressPickerData call. The reused dialog's listener reads this field
     * when a choice is made, so the latest caller gets the address.
     */
    CallBackFunction addressCallBack;
    /**
     * Pending reply for yinlianPay, answered either by onResult from UnifyPayPlugin or by
     * onYinlianPay from a YinLianPayEvent.
     */
    CallBackFunction yinPayCallBack;

    /**
     * Created lazily by whichever of wxPay or shareToWxWeb runs first, then shared by both.
     */
    IWXAPI api;
    /**
     * Built on the first addressPickerData call and shown again on later calls, so the parsed
     * region list is only used once.
     */
    AddressChoiceDialog addressChoiceDialog;

    /**
     * The copy loop in writeResponseBodyToDisk keeps reading only while this is false.
     */
    boolean cancelUpdate = false;
    /**
     * OSS object key for the pending large-image upload. Empty means no upload was requested, and
     * then onLargeImg and largeResultEvent both do nothing.
     */
    String largeImgname = "";
    String data = "";
    String title = "";
    TextView centreTv;
    TextView rightTv;
    ImageView leftBt;

    String url;
    LinearLayout titleLl;
    View topBar;
    private OssService mService;
    private WebViewManage webViewManage;

    /**
     * isRegistered guards the call because EventBus throws if the same subscriber registers twice.
     * initData repeats the same guard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        super.initView();
        // This must run before setJsbridge below, because every handler registration goes through
        // webView.
        webView = getActivity().findViewById(R.id.webView);
        webView.setDefaultHandler(new DefaultHandler());
        titleLl = findViewById(R.id.top_web_view);
        topBar = findViewById(R.id.layout_top_bar);

        loadingView = findViewById(R.id.webview_progress);
        // Minimum height is the status-bar height plus the common_120 dimension. The matching top
        // padding pushes the title content below the status bar.
        titleLl.setMinimumHeight(ToolsUtils.getStateTopHeight() + ResUtils.getDimensionPixelSize(R.dimen.common_120, activity));
        titleLl.setPadding(0, ToolsUtils.getStateTopHeight(), 0, 0);
        emptyView = findViewById(R.id.ev_fragment);
        emptyView.setVisibility(View.GONE);
        webViewManage = new WebViewManage(activity,webView);
        // This static switch turns on remote debugging for every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(true);

        //注册自定义JSBridge
        setJsbridge();
    }

    @Override
    protected void initAction() {
        super.initAction();
    }

    /**
     * Reads "URL" and "TITLE" from the arguments. Without arguments no client is set and nothing
     * loads.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // onCreate has already registered this fragment, so the isRegistered check keeps it to a
        // single registration when the host is WebViewActivity.
        if (getActivity() instanceof WebViewActivity) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        if (bundle != null) {
            url = bundle.getString("URL");
            title = bundle.getString("TITLE");

            // WebJsClient receives isHome() and this fragment, so home and non-home pages can be
            // handled differently by the client.
            webView.setWebViewClient(new WebJsClient(webView, isHome(), this));
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            initTitle();
            // The retry button reloads the same url and hides the empty view. No network check is
            // made on retry.
            emptyView.setData("无法连接到网络", R.drawable.view_empty, "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(url);
                    emptyView.setVisibility(View.GONE);
                }
            });
            // Connectivity is checked only once here. When offline, the page is not loaded at all
            // until the user taps retry.
            if (!NetUtils.isConnected(activity)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl(url);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Home mode hides both buttons and shows titleName(). Otherwise an empty title leaves the
     * layout's text in place, and the back button walks the WebView history before finishing the
     * activity.
     */
    public void initTitle() {
        leftBt = topBar.findViewById(R.id.btnTopLeft);
        rightTv = topBar.findViewById(R.id.btnTopRight);
        centreTv = topBar.findViewById(R.id.tvTopTextTitle);
        if(isHome()){
            leftBt.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
            centreTv.setText(titleName());
        }else {
            if(!TextUtils.isEmpty(title)){
                centreTv.setText(title);
            }
            leftBt.setVisibility(View.VISIBLE);
            // The page's initPageTitle handler can replace this listener later, and onBackPress
            // clicks whatever listener is current.
            leftBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Returning true switches initTitle to home mode and is also passed to WebJsClient. Subclasses
     * override it for that behaviour.
     */
    public boolean  isHome() {
        return false;
    }

    /**
     * The request address is SpUtils.getServiceIp() plus url. The url is split on "/" and its
     * first two segments go to RequestMap.requestH5Parm2 with the raw dataJson. For example,
     * "user/login" gives "user" and "login", while a leading slash "/user/login" gives "" and
     * "user".
     */
    public void requestPost(final String url, String dataJson, final CallBackFunction callBackFunction) {
        WebRequestManager requestmanager = new WebRequestManager(SpUtils.getServiceIp() + url);
        Logs.e("lgb","url="+url);
        // The page receives a string in every case: on success, the code string as-is; on failure,
        // either a small JSON status object or the code.
        RequestCallBack requestCallback = new RequestCallBack<BaseModel>(BaseModel.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseModel response, String code) {
                super.onSuccess(response, code);
                Logs.e("lgb", "posturl===" + url+"result==="+code);
                callBackFunction.onCallBack(code);
            }

            @Override
            public void onFail(String showMsg, String errorMsg, String code) {
                super.onFail(showMsg, errorMsg, code);
                Logs.e("lgb", "posturl===" + url+"result==="+code);
                // A showMsg of exactly 400, 402, 403, 404 or 405 is wrapped as {"STATUS":
                // showMsg}. Any other failure passes code through unchanged.
                if (showMsg.equals("400") || showMsg.equals("402") || showMsg.equals("403") || showMsg.equals("404") || showMsg.equals("405")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("STATUS", showMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackFunction.onCallBack(jsonObject.toString());
                } else {
                    callBackFunction.onCallBack(code);
                }
            }

            // Opens the login screen and clears the stored token. This override itself sends
            // nothing back to the page.
            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                SpUtils.saveLoginToken("");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        // An empty url sends no request and produces no reply to the page.
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("/");
            requestmanager.doNormalRequest(RequestMap.requestH5Parm2(split[0], split[1], dataJson), requestCallback);
        }
    }

    /**
     * Works the same way as requestPost but issues a GET. Only the first two "/" segments of
     * getUrl reach RequestMap.requestH5ParmGet, and no body is sent.
     */
    public void requestGet(final String getUrl, final CallBackFunction callBackFunction) {
        Logs.e("lgb1","getUrl=="+getUrl);
        WebRequestManager requestmanager = new WebRequestManager(SpUtils.getServiceIp() + getUrl);
        RequestCallBack requestCallback = new RequestCallBack<BaseModel>(BaseModel.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseModel response, String code) {
                super.onSuccess(response, code);
                Logs.e("lgb1","getUrl2222=="+getUrl);
                callBackFunction.onCallBack(code);
            }

            @Override
            public void onFail(String showMsg, String errorMsg, String code) {
                super.onFail(showMsg, errorMsg, code);
                if (showMsg.equals("400") || showMsg.equals("402") || showMsg.equals("403") || showMsg.equals("404") || showMsg.equals("405")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("STATUS", showMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackFunction.onCallBack(jsonObject.toString());
                } else {
                    callBackFunction.onCallBack(code);
                }
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                SpUtils.saveLoginToken("");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
        // The get handler does not check for an empty url, so an empty value reaches this point
        // and is silently dropped.
        if (!TextUtils.isEmpty(getUrl)) {
            String[] split = getUrl.split("/");
            requestmanager.doGetRequest(RequestMap.requestH5ParmGet(split[0], split[1]), requestCallback);
        }
    }

    /**
     * Makes the view visible before filling it, so a caller's text and button replace the offline
     * message set in initData.
     */
    public void setEmptyView(String showStr, int drawableRes, String btnStr, View.OnClickListener onClickListener) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setData(showStr, drawableRes, btnStr, onClickListener);
    }

    /**
     * Returns the title taken from the arguments. Home mode shows this value in initTitle, and
     * subclasses can override it.
     */
    public String titleName() {
        return title;
    }

    /**
     * Each registerHandler name is the string the page uses to call into native code. All handlers
     * receive the page's payload as a JSON string.
     */
    public void setJsbridge() {
        /**
         * 下载图片
         */
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Requires "imageUrl", and a missing key is ignored silently. The page never gets
                // a reply. Instead, success or failure is reported as a DownLoadEvent, which
                // downLoader turns into a toast.
                try {
                    JSONObject object = new JSONObject(data);
                    final String url = object.getString("imageUrl");
                    RetrofitRequest.fileDownload(url, new RetrofitRequest.DownloadHandler() {
                        @Override
                        public void onBody(ResponseBody responseBody) {
                            // A false result means the file could not be written, so the failure
                            // event with type "1" is posted. On success, writeResponseBodyToDisk
                            // posts type "0" itself.
                            if (!writeResponseBodyToDisk(responseBody, url)) {
                                EventBus.getDefault().post(new DownLoadEvent("", "1"));
                            }
                        }

                        @Override
                        public void onError() {
                            EventBus.getDefault().post(new DownLoadEvent("", "1"));
                        }
                    });
                } catch (JSONException e) {

                }
            }
        });
        webView.registerHandler("alertinfo", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // optString turns missing keys into "". The page gets back the ok_func or
                // cancel_func string it supplied, so the page decides what runs after each button.
                try {
                    JSONObject obj = new JSONObject(data);
                    String title = obj.optString("title");
                    String msg = obj.optString("msg");
                    String okText = obj.optString("ok_text");
                    String cancelText = obj.optString("cancel_text");
                    final String strOkFunc = obj.optString("ok_func");
                    final String strCancelFunc = obj.optString("cancel_func");
                    SelectDialog selectDialog = new SelectDialog(activity, title, msg, okText, cancelText, new SelectDialog.ISelectListener() {

                        @Override
                        public void onCancel() {
                            function.onCallBack(strCancelFunc);
                        }

                        @Override
                        public void onOk() {
                            function.onCallBack(strOkFunc);
                        }

                    });
                    selectDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("openPhotoAndCamera", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is parsed only to reject malformed JSON; none of its values are
                // read. The chosen image arrives later as a PicEvent.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    PhotoUtils.showCarmaDialog(activity);
                    cropCallBack = function;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("openPhotoAndCamera1", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The OSS service is built on the first upload request and then kept for the
                // fragment's lifetime.
                if (mService == null) {
                    mService = initOSS();
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The key is "userRelaEnt/" followed by today's yyyyMMdd date and then picName
                    // with no separator. For example, picName "a.jpg" becomes "userRelaEnt/" +
                    // eight date digits + "a.jpg".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String dateStr = sdf.format(new Date());
                    largeImgname = jsonObject.getString("picName");
                    largeImgname = "userRelaEnt/" + dateStr + largeImgname;
                    // After the user picks an image, an UploadLargeImageEvent triggers onLargeImg
                    // to upload it under largeImgname. The resulting UploadResultEvent then
                    // answers cropCallBack2.
                    PhotoUtils.showCarmaDialogWeb(activity);
                    cropCallBack2 = function;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("post", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    // With an empty url the handler returns at once, and the page gets no reply.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String params = jsonObject.optString("params");
                    requestPost(url, params, function);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("get", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    // optString gives "" when "url" is missing, and requestGet then does nothing.
                    requestGet(url, function);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("openSecWeb", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    String extra = jsonObject.optString("extra");
                    String needLogin = jsonObject.optString("needLogin");
                    // The extra string goes into the static ConstantData.TEMP_DATA, so the next
                    // page can read it through getExtraData.
                    if (!TextUtils.isEmpty(extra)) {
                        ConstantData.TEMP_DATA = extra;
                    }
                    // Only needLogin "1" enforces login. In that case a missing token sends the
                    // user to the login screen instead of opening the page.
                    if (!TextUtils.isEmpty(needLogin) && needLogin.equals("1")) {
                        if (!TextUtils.isEmpty(SpUtils.getLoginToken())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            // Absolute http(s) URLs are used unchanged. Anything else is treated
                            // as a route inside the H5 app, for example "order/list" becomes
                            // SpUtils.getH5Ip() + "#order/list?os=android".
                            if(url.startsWith("http")){
                                intent.putExtra("URL",url);
                            }else {
                                intent.putExtra("URL",SpUtils.getH5Ip()+"#"+url+"?os=android");
                            }
                            startActivity(intent);
                        } else {
                            JumpManager.jumpLogin(activity, 0);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        if(url.startsWith("http")){
                            intent.putExtra("URL",url);
                        }else {
                            intent.putExtra("URL",SpUtils.getH5Ip()+"#"+url+"?os=android");
                        }
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("getExtraData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns whatever TEMP_DATA currently holds. The value is static and shared by
                // all pages, so the last writer wins.
                function.onCallBack(ConstantData.TEMP_DATA);
            }
        });
        webView.registerHandler("setExtraData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty or missing extra leaves the previous TEMP_DATA untouched rather than
                // clearing it. No reply is sent.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String extra = jsonObject.optString("extra");
                    if (!TextUtils.isEmpty(extra)) {
                        ConstantData.TEMP_DATA = extra;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing phoneNum is passed to the dialog as "".
                    String phoneNum = jsonObject.optString("phoneNum");
                    PhoneCallTool.showCallDialog(activity, phoneNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        webView.registerHandler("datePickerData", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    String minDate = jsonObject.optString("minDate");
                    String maxDate = jsonObject.optString("maxDate");
                    String currentDate = jsonObject.optString("currentDate");
                    // When no currentDate is given, the picker opens on minDate.
                    if(TextUtils.isEmpty(currentDate)){
                        currentDate = minDate;
                    }
                    // Each date must split on "-" into three numeric parts. A non-numeric part
                    // throws NumberFormatException, which is caught, and then no picker is shown.
                    String[] minDates = minDate.split("-");
                    String[] maxDates = maxDate.split("-");
                    String[] currendates = currentDate.split("-");
                    Calendar selectedDate = Calendar.getInstance();
                    Calendar mStartDate = Calendar.getInstance();
                    Calendar mEndDate = Calendar.getInstance();
                    // Calendar months start at zero, so the month text is reduced by one: "03"
                    // parses to 3 and sets Calendar month 2.
                    mStartDate.set(Integer.parseInt(minDates[0]), Integer.parseInt(minDates[1]) - 1, Integer.parseInt(minDates[2]));
                    mEndDate.set(Integer.parseInt(maxDates[0]), Integer.parseInt(maxDates[1]) - 1,Integer.parseInt(maxDates[2]));
                    selectedDate.set(Integer.parseInt(currendates[0]), Integer.parseInt(currendates[1]) - 1,Integer.parseInt(currendates[2]));
                    // The chosen date is sent back as {"selectDate": "yyyy-MM-dd"}. setType below
                    // hides the hour, minute and second columns.
                    TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date,View v) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String formatebug = simpleDateFormat.format(date);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("selectDate",formatebug);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(jsonObject.toString());
                        }
                    })
                            //年月日时分秒 的显示与否，不设置则默认全部显示
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .isCenterLabel(true)
                            .setTitleText(title)
                            .setTitleSize(16)
                            .setTitleColor(getResources().getColor(R.color.text_title))
                            .setCancelText("取消")
                            .setCancelColor(getResources().getColor(R.color.text_9b))
                            .setSubmitText("确定")
                            .setSubmitColor(getResources().getColor(R.color.click_text))
                            .setContentTextSize(16)
                            .setTextColorCenter(getResources().getColor(R.color.click_text))
                            .setLineSpacingMultiplier(1.8f)
                            .setDividerColor(getResources().getColor(R.color.divider_f4))
                            .setRangDate(mStartDate, mEndDate)
                            .setDate(selectedDate)
                            .build();
                    pvTime.show();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
        webView.registerHandler("openPDF", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Both "url" and "title" are required. If either is missing, TbsActivity is not
                // opened.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    String title = jsonObject.getString("title");
                    Intent intent = new Intent(getActivity(), TbsActivity.class);
                    intent.putExtra("URL_TBS",url);
                    intent.putExtra("TITLE_TBS",title);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        /**
         *关闭当前页面，isNeedRefresh 为 1 时通知首页切换到 pageIndex
         */
        webView.registerHandler("exitIndex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Does nothing when hosted in MainActivity. Elsewhere the activity is finished
                // even if the JSON is bad, because finish runs outside the try.
                if (!(getActivity() instanceof MainActivity)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Both keys are read with getString, so a missing pageIndex or
                        // isNeedRefresh skips the HomeIndexEvent but still closes the page.
                        String isNeedRefresh = jsonObject.getString("isNeedRefresh");
                        String pageIndex = jsonObject.getString("pageIndex");
                        if (!TextUtils.isEmpty(isNeedRefresh)) {
                            if (isNeedRefresh.equals("1")) {
                                if (!TextUtils.isEmpty(pageIndex)) {
                                    EventBus.getDefault().post(new HomeIndexEvent(pageIndex));
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                    activity.finish();
                }
            }
        });
        webView.registerHandler("wxPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The callback is stored before parsing, so a malformed request still replaces
                    // the previous payment's pending reply.
                    payCallBack = function;
                    if (api == null) {
                        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
                        api.registerApp("YOUR_WX_APP_ID");
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = jsonObject.getString("partnerId");
                    req.prepayId = jsonObject.getString("prepayId");// 预支付订单
                    req.nonceStr = jsonObject.getString("nonceStr");
                    req.timeStamp = jsonObject.getString("timeStamp");
                    req.sign = jsonObject.getString("sign");
                    // Only partnerId, prepayId, nonceStr, timeStamp and sign come from the page.
                    // The app id, package value and sign type are fixed here.
                    req.packageValue = "Sign=WXPay";
                    Logs.e("lgb", "packageValue=" + req.packageValue);
                    req.signType = "MD5";
                    api.sendReq(req);
                } catch (JSONException e) {

                }
            }
        });
        webView.registerHandler("openNotice", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    // Requires "noticeId". A bad payload is dropped without any reply.
                    JSONObject jsonObject = new JSONObject(data);
                    String notice_id = jsonObject.getString("noticeId");
                    JumpManager.jumpNoticeWeb(getActivity(), notice_id);
                } catch (JSONException e) {
                }
            }
        });

        /**
         * 快捷登录
         */
        webView.registerHandler("quickLogin", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // When a token already exists the page gets an immediate "" reply. Otherwise the
                // reply waits for a LoginEvent, which onEvent(LoginEvent) ignores when hosted in
                // MainActivity.
                if (!TextUtils.isEmpty(SpUtils.getLoginToken())) {
                    function.onCallBack("");
                } else {
                    JumpManager.jumpLogin(activity, 3000);
                    loginCallBack = function;
                }

            }
        });
        /**
         * 系统吐司
         */
        webView.registerHandler("showToast",new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The toast text comes from the "data" key. No reply is sent.
                    String content = jsonObject.getString("data");
                    ToastUtils.showToast(content,getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 复制到粘贴板中
         */
        webView.registerHandler("copyData",new BridgeHandler(){
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String content = jsonObject.getString("data");
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData clipData = ClipData.newPlainText("text",content);
                    cm.setPrimaryClip(clipData);
                    // "SUCCESS" is sent only after the clip is set. A payload without "data" gets
                    // no reply.
                    function.onCallBack("SUCCESS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 返回根目录
         */
        webView.registerHandler("gotoBack",new BridgeHandler(){
            @Override
            public void handler(String data, final CallBackFunction function) {
                // In MainActivity this switches to item 0. Elsewhere it starts MainActivity and
                // finishes the current page.
                if(activity instanceof MainActivity){
                    ((MainActivity) activity).changeItem(0);
                }else {
                    activity.startActivity(new Intent(getActivity(),MainActivity.class));
                    finish();
                }
            }
        });
        /**
         * 查看大图
         */
        webView.registerHandler("showBigImage",new BridgeHandler(){
            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Requires "url". The dialog gets that address unchanged.
                    String imgUrl = jsonObject.getString("url");
                    ImageBigDialog imageBigDialog = new ImageBigDialog(getActivity(), imgUrl);
                    imageBigDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 银联支付
         */
        webView.registerHandler("yinlianPay", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The listener is set before paying, so onResult on this fragment receives the
                // plugin's result.
                UnifyPayPlugin.getInstance(getActivity()).setListener(WebBaseFragment.this);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String appPayRequset = jsonObject.getString("appPayRequest");
                    String transChnl =  jsonObject.getString("transChnl");
                    Logs.e("lgb","appPayRequest=="+appPayRequset);
                    // payWX chooses between the UPPayAssistEx flow and UnifyPayPlugin based on
                    // transChnl.
                    payWX(appPayRequset,transChnl);
                    yinPayCallBack = function;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 获取省市区
         */
        webView.registerHandler("addressPickerData", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // The city list is read from assets and parsed on every call, even when an
                // existing dialog is reused and the new list is not used.
                String getJson = TextTools.readTextFromAssets(getActivity(), "citylist.txt");
                QryReginTypeVoList qryReginTypeVoList = new Gson().fromJson(getJson, QryReginTypeVoList.class);
                addressCallBack = function;
                if (addressChoiceDialog != null) {
                    addressChoiceDialog.show();
                } else {
                    addressChoiceDialog = AddressChoiceDialog.getInstance(getActivity(), 3, 10, qryReginTypeVoList, null);
                    addressChoiceDialog.setAddressChoiceListener(new AddressChoiceDialog.AddressChoiceListener() {
                        @Override
                        public void choicedAddress(AddressAreaVo addressVo) {
                            JSONObject jsonObject = new JSONObject();
                            if (addressVo != null) {
                                try {
                                    jsonObject.put("provinceName", addressVo.getPrvoiceName());
                                    jsonObject.put("provinceCode", addressVo.getProviceCode());
                                    jsonObject.put("cityName", addressVo.getCityName());
                                    jsonObject.put("cityCode", addressVo.getCityCode());
                                    jsonObject.put("countryName", addressVo.getCountryName());
                                    jsonObject.put("countryCode", addressVo.getCountryCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A null address replies "{}". Otherwise the reply carries province,
                            // city and country names and codes.
                            addressCallBack.onCallBack(jsonObject.toString());
                        }
                    });
                    addressChoiceDialog.show();
                }
            }
        });
        /**
         * 退出登录
         */
        webView.registerHandler("exitLogin", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Clears the token and the login flag before replying "SUCCESS", then opens the
                // login screen.
                SpUtils.saveLoginToken("");
                UserManager.getInstance().setLogin(false);
                function.onCallBack("SUCCESS");
                JumpManager.jumpLogin(getActivity(), 300);
            }
        });
        /**
         * 打开loading
         */
        webView.registerHandler("openWaitPanel", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                Logs.e("lgb3", "12");
                // Only toggles the LoadingView. onPause and onResume also hide it, so it never
                // survives the page leaving the foreground.
                showWaitPanel();
            }
        });
        /**
         * 跳转浏览器
         */
        webView.registerHandler("jumpExplore", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    // Hands the address to whatever app handles ACTION_VIEW for it. No reply is
                    // sent to the page.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 关闭loading
         */
        webView.registerHandler("hideWaitPanel", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                Logs.e("lgb3", "1");
                hideWaitPanel();
            }
        });
        webView.registerHandler("wxShare",new BridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // All three of url, title and content are required. If any is missing, nothing
                    // is shared.
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    shareToWxWeb(url,title,content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        //设置标题栏：标题文字，左右按钮的显示、文字与点击事件回调
        webView.registerHandler("initPageTitle",new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // An empty or missing title hides the centre text.
                    String title = jsonObject.optString("title","");
                    JSONObject leftButtonOb = jsonObject.optJSONObject("leftButton");
                    JSONObject rightButtonOb = jsonObject.optJSONObject("rightButton");
                    if(!TextUtils.isEmpty(title)){
                        centreTv.setVisibility(View.VISIBLE);
                        centreTv.setText(title);
                    }else {
                        centreTv.setVisibility(View.GONE);
                    }

                    //设置左侧
                    if(leftButtonOb != null){
                        // A missing leftButton object leaves the left button as it was. exist
                        // defaults to false, so an object without it hides the button.
                        boolean exist = leftButtonOb.optBoolean("exist",false);
                        String nameLeft = leftButtonOb.optString("name");
                        final String handlerLeft = leftButtonOb.optString("handler");
                        if(exist){
                            leftBt.setVisibility(View.VISIBLE);
                            // This replaces the back-navigation listener from initTitle. Each
                            // click, including onBackPress, sends handlerLeft back through the
                            // same callback.
                            leftBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    function.onCallBack(handlerLeft);
                                }
                            });
                        }else {
                            leftBt.setVisibility(View.GONE);
                        }

                    }
                    //设置右侧按钮
                    if(rightButtonOb != null){
                        boolean exist = rightButtonOb.optBoolean("exist",false);
                        String name = rightButtonOb.optString("name");
                        final String handler = rightButtonOb.optString("handler");
                        // When shown, the right button displays name, and each click sends the
                        // page-supplied handler string back through the same callback.
                        if(exist){
                            rightTv.setVisibility(View.VISIBLE);
                            rightTv.setText(name);
                            rightTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    function.onCallBack(handler);
                                }
                            });
                        }else {
                            rightTv.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicEvent event) {
        if (event != null) {
            if (cropCallBack != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("img", event.getImageData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cropCallBack.onCallBack(jsonObject.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Replies "" to the pending quickLogin request. A host that is MainActivity never answers
        // here.
        if (!(getActivity() instanceof MainActivity) && loginCallBack != null) {
            loginCallBack.onCallBack("");
        }
    }

    /**
     * 上传大图的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLargeImg(UploadLargeImageEvent event) {
        // Uploads only when a key is pending and initOSS has run. The event's url goes to
        // asyncPutImage as the source for that key.
        if (event != null && !TextUtils.isEmpty(largeImgname)) {
            if (mService != null)
                mService.asyncPutImage(largeImgname, event.getUrl(), getActivity());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void largeResultEvent(UploadResultEvent event) {
        if (event != null && !TextUtils.isEmpty(largeImgname)) {
            // largeImgname becomes non-empty only in openPhotoAndCamera1, which stores
            // cropCallBack2 in the same call. A STATUS other than "1" sends nothing.
            if(event.getSTATUS().equals("1")){
                JSONObject jsonObject = new JSONObject();
                try {
                    // The returned address is the bucket base followed by the same key used for
                    // the upload.
                    jsonObject.put("url","https://example-bucket.oss.example/"+largeImgname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cropCallBack2.onCallBack(jsonObject.toString());
            }
        }
    }

    /**
     * Streams the body to the download folder and returns true when the loop ends. Any exception
     * returns false, and the caller then posts the failure event.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String url) {
        String[] split1 = url.split("/");
        String absolutePath = StorageUtil.getDownloadPath();
        // The file name joins the last two URL segments with no separator. For example,
        // ".../abc/photo.png" is saved as "abcphoto.png", and two URLs sharing those segments
        // overwrite each other.
        File file = new File(absolutePath, split1[split1.length - 2] + split1[split1.length - 1]);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks. read returns -1 at end of stream, and that is the only
            // point where the success event is posted.
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            BigDecimal downloadDecimal = new BigDecimal(1024);
            new BigDecimal(fileSize).divide(downloadDecimal, BigDecimal.ROUND_HALF_UP).setScale(0).intValue();
            // If cancelUpdate stops the loop early, true is still returned and no DownLoadEvent is
            // posted.
            while (true && !cancelUpdate) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    EventBus.getDefault().post(new DownLoadEvent(file.getAbsolutePath(), "0"));
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in finally whether the copy succeeded or failed. Close
            // errors are only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Shares a web-page card to a chat session. The thumbnail is icon_share scaled to 150×150.
     */
    public void shareToWxWeb(String url, String title, String describition) {
        WXWebpageObject webpage = new WXWebpageObject();
        if(api == null){
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describition;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // The full-size bitmap is recycled once the scaled copy exists. Only thumbBmp is used
        // after this point.
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id, for example "webpage" followed by the
        // current milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    private String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 通知系统媒体库扫描图片
     */
    public void insertImageToSystemGallery(Context context, String filename) {
        // Broadcasts the file URI so the media scanner indexes the saved image.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filename));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        // Replies {"payResult": type} to the last wxPay caller. No reply happens if wxPay was
        // never called.
        if (event != null && payCallBack != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("payResult",event.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            payCallBack.onCallBack(jsonObject.toString());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYinlianPay(YinLianPayEvent event){
        if (event != null) {
            // Forwards resultCode and resultInfo from the event to the last yinlianPay caller.
            if(yinPayCallBack != null){
                try {
                    Logs.e("lgb", "payEventlaile 1111");
                    JSONObject yinLianObj = new JSONObject();
                    yinLianObj.put("resultCode",event.getResultCode());
                    yinLianObj.put("resultInfo",event.getRessultInfo());
                    Logs.e("lgb","zhifubao==="+yinLianObj.toString());
                    yinPayCallBack.onCallBack(yinLianObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoader(DownLoadEvent event){
        if (event != null) {
            // Type "0" means success: it shows a success toast and scans the file if the path ends
            // with "png" or "jpg". This check is case-sensitive. Any other type shows the failure
            // toast.
            if(event.getType().equals("0")){
                ToastUtils.showToast("下载成功",HuiyunApplication.getInstance());
                if(event.getUrl().endsWith("png") || event.getUrl().endsWith("jpg")){
                    insertImageToSystemGallery(HuiyunApplication.getInstance(),event.getUrl());
                }
            }else {
                ToastUtils.showToast("下载失败",HuiyunApplication.getInstance());
            }

        }
    }

    public void payWX(String payData,String channel) {
        // For channel "03", the "tn" value is read from payData and given to UPPayAssistEx. A
        // parse failure leaves tn as "", and the pay call still runs.
        if(channel.equals("03")){
            String tn = "";
            try {
                JSONObject jsonObject = new JSONObject(payData);
                tn = jsonObject.getString("tn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
        } else {
            // Every other channel sends payData unchanged through UnifyPayPlugin. Its result comes
            // back through onResult.
            UnifyPayRequest req = new UnifyPayRequest();
            req.payChannel = channel;
            req.payData  = payData;
            UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(req);
        }
    }
    /**
     * 显示加载条
     */
    public void showWaitPanel() {
        // Null-checked because the handlers can run before initView has assigned the view.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaitPanel() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void refrush() {
        // Reloads the initial url from the arguments, not the page currently shown.
        webView.loadUrl(url);
    }
    public void onBackPress() {
        // Runs whatever listener the left button currently has. In home mode initTitle sets none,
        // so nothing happens unless initPageTitle set one.
        leftBt.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides a spinner that openWaitPanel left visible when the page goes to the background.
        if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }
    }

    private void registerHandler(final BasePlugin plugin) {
    }
    protected void loadPluginConfig() {

    }
    private void initBridge() {
    }
    /**
     * 初始化OSS
     */
    public OssService initOSS() {
        // Credentials come from a token endpoint on Constant.PRODUCT_IP. The OSSClient uses them
        // for each upload through OssService.
        OSSAuthCredentialsProvider credentialProvider1 = new OSSAuthCredentialsProvider(Constant.PRODUCT_IP + "aliyun/sts/ossToken");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSSClient oss = new OSSClient(HuiyunApplication.getInstance(), "https://oss-cn-shanghai.aliyuncs.com", credentialProvider1, conf);
        OSSLog.enableLog();
        // The bucket name here must match the base address that largeResultEvent returns to the
        // page.
        return new OssService(oss, "example-bucket");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any leftover spinner when the page returns, in case it was shown while the
        // fragment was paused.
        if(loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 银联APP回调
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        // Called by UnifyPayPlugin after yinlianPay registered this listener. Null or empty values
        // are sent as "" in the JSON reply.
        String code = "";
        String info = "";
        if (!TextUtils.isEmpty(resultCode)) {
            code = resultCode;
        }
        if (!TextUtils.isEmpty(resultInfo)) {
            info = resultInfo;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode",code);
            jsonObject.put("resultInfo",info);
            // yinPayCallBack is set by the same yinlianPay call that started this payment.
            yinPayCallBack.onCallBack(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
