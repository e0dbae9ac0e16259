/*
 * Hosts a screen of manual test buttons, each wired in onCreate to one feature: web and PDF
 * viewers, other activities, image selection with upload to Alibaba Cloud OSS, WeChat login and
 * web-page sharing, an APK update dialog, and date and address pickers. Results come back by three
 * routes. onActivityResult uploads or shows the images picked through PhotoUtils and
 * CameraImageUtil. onNewIntent sends a WeChat "code" extra to the server's login API. The EventBus
 * subscriber downLoader reports finished downloads. The EventBus registration made in onCreate is
 * undone in onDestroy, and ButterKnife fills the annotated view fields when initView runs.
 */
package com.melnevik.huiyunfu.activity.text;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.Logs;
import com.example.baselibrary.baseTools.TextTools;
import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.image.ImageBigDialog;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.activity.reader.TbsActivity;
import com.melnevik.huiyunfu.activity.version.DownloadVersion;
import com.melnevik.huiyunfu.activity.version.UpdateView;
import com.melnevik.huiyunfu.activity.webview.WebViewActivity;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.http.StorageUtil;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.model.QryReginTypeVoList;
import com.melnevik.huiyunfu.model.event.DownLoadEvent;
import com.melnevik.huiyunfu.util.CameraImageUtil;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.UriToPathUtils;
import com.melnevik.huiyunfu.util.photo.ImageUtils;
import com.melnevik.huiyunfu.util.photo.PhotoUtils;
import com.melnevik.huiyunfu.util.updownloadoos.OssService;
import com.melnevik.huiyunfu.util.wheel.AddressAreaVo;
import com.melnevik.huiyunfu.util.wheel.AddressChoiceDialog;
import com.melnevik.huiyunfu.view.NormalTopTitle;
import com.melnevik.huiyunfu.yinlianpay.YinlianActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

public class TestActivity extends BaseNormalActivity {
    private static final String KEY_TEST_ACTIVITY = "TEST_ACTIVITY";
    @BindView(R.id.ntt_test)
    NormalTopTitle nttTest;
    //银联
    @BindView(R.id.bt_yinlian)
    Button btYinlian;
    private static final int THUMB_SIZE = 150;

    private OssService mService;

    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_CROP = 1;
    private static final int SCAN_OPEN_PHONE = 2;
    private static final int REQUEST_PERMISSION = 100;

    @BindView(R.id.bt_open_pdf)
    Button btOpenPdf;
    @BindView(R.id.text_iv)
    ImageView textIv;

    @BindView(R.id.tv_test_ip)
    Button tvTestIp;
    @BindView(R.id.tv_test_data_change)
    Button tvTestDataChange;
    @BindView(R.id.tv_text_ip_change)
    Button tvTextIpChange;
    @BindView(R.id.tv_crop_picture)
    Button tvCropPicture;

    @BindView(R.id.bt_chose_add)
    Button btChoseAdd;
    @BindView(R.id.bt_date_add)
    Button btDateAdd;
    @BindView(R.id.bt_wx_login)
    Button btWxLogin;
    @BindView(R.id.bt_wx_pay)
    Button btWxPay;
    @BindView(R.id.bt_wx_share)
    Button btWxShare;


    /**
     * WeChat SDK handle, created and registered in onCreate; the login and share click handlers
     * both send through it, so it must be set before any button can be pressed.
     */
    private IWXAPI api;
    SendAuth.Req req;
    RequestManager requestManager;

    /**
     * Static, so these are shared by every instance and outlive it. onNewIntent overwrites wxCode
     * with the "code" extra each time.
     */
    private static String refreshToken;
    private static String accessToken;
    private static String wxCode;
    private static String scope;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_test;
    }

    @Override
    public String getTAG() {
        return KEY_TEST_ACTIVITY;
    }


    /**
     * Target of web-page shares; WXSceneSession sends the message to a single chat, not to the
     * moments feed or favourites.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate; without it EventBus keeps a reference to
        // the destroyed activity and still delivers DownLoadEvents to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newest intent rather
        // than the one that launched the activity.
        setIntent(intent);
        // A missing "code" extra gives null, and the null is still passed to RequestMap.wxLogin
        // and sent.
        wxCode = intent.getStringExtra("code");
        // A fresh local RequestManager shadows the field of the same name, which stays untouched.
        RequestManager requestManager = new RequestManager();
        Logs.e("lgb", "encode" + wxCode);
        // Both outcomes are only logged; no token is read from the response and no screen state
        // changes.
        requestManager.doNormalRequest(RequestMap.wxLogin("loginApi", "wxCodeLogin", wxCode), new RequestCallBack<BaseModel>(BaseModel.class) {
            @Override
            public void onSuccess(BaseModel data, String responseString) {
                super.onSuccess(data, responseString);
                Logs.e("lgb", responseString);
            }

            @Override
            public void onFail(String code, String msg, String originalMsg) {
                super.onFail(code, msg, originalMsg);
                Logs.e("lgb", originalMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber that is already registered registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The SDK handle is created and the app registered with WeChat before any click handler
        // below can call api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        findViewById(R.id.tv_test_ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestActivity.this, WebViewActivity.class);
                // The H5 base address stored by SpUtils gets a hash route and an os=android query
                // appended, and WebViewActivity reads the result from the "URL" extra.
                intent.putExtra("URL", SpUtils.getH5Ip() + "#/ms?os=android");
                startActivity(intent);
            }
        });
        // Must be set before any image result arrives, because onActivityResult uploads through
        // mService without a null check.
        mService = initOSS();

        findViewById(R.id.bt_wx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://www.qq.com";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title " +
                        "Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
                msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description" +
                        " WebPage Description WebPage Description WebPage Description" +
                        " Very Long Very Long Very Long Very Long Very Long Very Long Very Long";

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Appends the current milliseconds to the type, e.g. millis 12345 gives
                // "webpage12345", so each request carries its own transaction id.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = mTargetScene;
                api.sendReq(req);
            }
        });

        findViewById(R.id.tv_test_data_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestActivity.this, LoginActivity.class));
            }
        });


        findViewById(R.id.bt_showBigImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBigDialog imageBigDialog = new ImageBigDialog(TestActivity.this, "https://files.example/db9dbfbe767a4c399e3320c168423327top2.png");
                imageBigDialog.show();
            }
        });


        findViewById(R.id.bt_yinlian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestActivity.this, YinlianActivity.class));
            }
        });

        findViewById(R.id.tv_text_ip_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TestActivity.this, TestIpActivity.class));
            }
        });

        findViewById(R.id.tv_crop_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked or captured image comes back through onActivityResult.
                PhotoUtils.showCarmaDialog(TestActivity.this);
            }
        });

        findViewById(R.id.bt_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendAuth.Req req = new SendAuth.Req();
                // The requested scopes are sent as one comma-separated string, and WeChat returns
                // the state value unchanged with its reply.
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                req.state = "none";
                api.sendReq(req);
            }
        });


        findViewById(R.id.bt_downapk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored in the field rather than a local because the inner listener reads
                // updateView; the assignment completes before the dialog is shown, so the field is
                // set by the time any button is clicked.
                updateView = UpdateView.newInstance(TestActivity.this, "4444444",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_update_left:
                                        // Confirm swaps the dialog's normal layout for its
                                        // progress layout and then starts the download, handing
                                        // the same dialog to DownloadVersion.
                                        updateView.findViewById(R.id.ll_update_normal).setVisibility(View.GONE);
                                        updateView.findViewById(R.id.rl_update_pro).setVisibility(View.VISIBLE);
                                        DownloadVersion downloadVersion = DownloadVersion.newInstance(TestActivity.this);
                                        downloadVersion.startLocalDownload("https://downloads.example/app/app.apk", "huiyunfu.apk", updateView);

                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // The dialog cannot be dismissed by back or an outside touch, only through its own
                // buttons.
                updateView.setCancelable(false);
                updateView.setConfirmText("立即更新");
                updateView.setCancelText("下次再说");
                updateView.setContentText("444445555");
                updateView.show();
            }
        });


        findViewById(R.id.bt_open_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestActivity.this, TbsActivity.class);
                intent.putExtra("URL_TBS", "https://files.example/a411ff40a9e04323add8cdfc44820318.pdf");
                startActivity(intent);

            }
        });
        findViewById(R.id.bt_date_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar months are zero-based, so the month argument 9 selects the tenth month
                // and 0 the first; set(year, month, day) leaves the current time of day in place.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();//起始时间
                Calendar endDate = Calendar.getInstance();//终止时间
                selectedDate.set(2020, 9, 24);
                startDate.set(2013, 0, 1);
                endDate.set(2021, 0, 1);
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(TestActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Logs.e("lgb", "时间=" + new SimpleDateFormat("yyyy-MM-dd").format(date));

                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(true) //是否只显示中间的label文字，false则每项item全部都带有label。
                        .setTitleText("选择日期")
                        .setTitleSize(16)//标题文字大小
                        .setTitleColor(getResources().getColor(R.color.text_title))//标题文字颜色
                        .setCancelText("取消")
                        .setCancelColor(getResources().getColor(R.color.text_9b))
                        .setSubmitText("确定")
                        .setSubmitColor(getResources().getColor(R.color.click_text))

                        .setContentTextSize(16)//滚轮文字大小
                        .setTextColorCenter(getResources().getColor(R.color.click_text))//设置选中项的颜色
                        .setLineSpacingMultiplier(1.8f)
                        .setDividerColor(getResources().getColor(R.color.divider_f4))
                        .setRangDate(startDate, endDate)
                        .setDate(selectedDate)
                        .build();
                // The wheels cannot scroll outside startDate to endDate, and the picked date is
                // only logged in yyyy-MM-dd form.
                pvTime.show();
            }
        });
        findViewById(R.id.bt_chose_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The assets file is read and parsed on every click, but the parsed list is used
                // only when the dialog is first built; later clicks re-show the cached dialog with
                // its original data.
                String json = TextTools.readTextFromAssets(TestActivity.this, "citylist.txt");
                Gson gson = new Gson();
                QryReginTypeVoList qryReginTypeVoList = gson.fromJson(json, QryReginTypeVoList.class);
                if (addressChoiceDialog != null) {
                    addressChoiceDialog.show();
                } else {
                    addressChoiceDialog = AddressChoiceDialog.getInstance(TestActivity.this, 3, 10, qryReginTypeVoList, null);
                    addressChoiceDialog.setAddressChoiceListener(new AddressChoiceDialog.AddressChoiceListener() {
                        @Override
                        public void choicedAddress(AddressAreaVo addressAreaVo) {
                            JSONObject jsonObject = new JSONObject();
                            // A null selection leaves the object empty, so "{}" is logged.
                            if (addressAreaVo != null) {
                                try {
                                    jsonObject.put("provinceName", addressAreaVo.getPrvoiceName());
                                    jsonObject.put("provinceCode", addressAreaVo.getProviceCode());
                                    jsonObject.put("cityName", addressAreaVo.getCityName());
                                    jsonObject.put("cityCode", addressAreaVo.getCityCode());
                                    jsonObject.put("countryName", addressAreaVo.getCountryName());
                                    jsonObject.put("countyCode", addressAreaVo.getCountryCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Logs.e("lgb", "选中地址" + jsonObject.toString());

                        }
                    });
                    addressChoiceDialog.show();

                }


            }
        });
    }

    AddressChoiceDialog addressChoiceDialog;
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        nttTest.setTitleText("测试");


    }

    /**
     * Delivered on the main thread, so showing a toast here is allowed; the URL carried by the
     * event is the local path of the written file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoader(DownLoadEvent event) {
        if (event != null) {
            if (event.getType().equals("0")) {
                ToastUtils.showToast("下载成功", HuiyunApplication.getInstance());
                // The suffix check is case-sensitive, so only files ending in lowercase "png" are
                // handed to the media scanner.
                if (event.getUrl().endsWith("png")) {
                    insertImageToSystemGallery(this, event.getUrl());
                }
            } else {
                ToastUtils.showToast("下载失败", HuiyunApplication.getInstance());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //执行上传操作
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CameraImageUtil.REQUEST_CODE_TAKE_PICTRUE:
                    // A gallery pick is stored under a per-day folder, "userRelaEnt/" + the day as
                    // yyyyMMdd + "/abc.jpg", so each day's picks overwrite one object.
                    Uri uri = data.getData();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String date =simpleDateFormat.format(new Date());
                    mService.asyncPutImage("userRelaEnt/"+date+"/abc.jpg", UriToPathUtils.getAbsolutePath(this,uri), TestActivity.this);

                    break;
                case CameraImageUtil.REQUEST_CODE_TAKE_PHOTO:
                    // A camera shot is read from CameraImageUtil.mCameraUri rather than from data,
                    // and is uploaded to the fixed key "abc.jpg" at the bucket root.
                    mService.asyncPutImage("abc.jpg", UriToPathUtils.getAbsolutePath(this,CameraImageUtil.mCameraUri),TestActivity.this);
                    break;
                case 19:
                    //调用了图片缩放或者剪切功能
                    Uri uriss = Uri.fromFile(CameraImageUtil.file2);
                    String filePath = ImageUtils.getRealPathFromUri(TestActivity.this, uriss);
                    String img = ImageUtils.getImgStr(filePath);
                    textIv.setImageURI(uriss);
                    break;

            }
        }
    }

    /**
     * Streams body to a file in the download folder, posts a success DownLoadEvent at end of
     * stream, and returns true unless an exception occurs.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String url) {
        String[] path = url.split("/");

        String pathDir = StorageUtil.getDownloadPath();
        // The last two path segments are joined, e.g. ".../a/b.png" gives "ab.png"; a URL without
        // any "/" leaves a one-element array, and indexing it throws before the try block.
        File file = new File(pathDir, path[path.length - 2] + path[path.length - 1]);

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4 KiB chunks.
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);


            BigDecimal dl = new BigDecimal(1024);
            BigDecimal sizeBig = new BigDecimal(fileSize);
            // divide(divisor, 4) keeps the dividend's scale of 0 and rounds half-up (4 is
            // ROUND_HALF_UP), so 1536 bytes gives 1.5, rounded to 2; an unknown length of -1
            // rounds to 0.
            int size = sizeBig.divide(dl, 4).setScale(0).intValue();

            // a cancelled download keeps what was written so far
            while (!cancelUpdate) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    // The success event is posted only when the end of the stream is reached, so a
                    // cancelled copy posts nothing yet still returns true.
                    EventBus.getDefault().post(new DownLoadEvent(file.getAbsolutePath(), "0"));
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            // The buffered bytes are flushed before returning; the finally block then closes the
            // output stream before the input stream.
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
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

    // 最后通知图库更新
    public void insertImageToSystemGallery(Context context, String path) {
        // Asks the media scanner to index the file so it shows up in the gallery; the path must
        // point to an existing file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private String buildTransaction(final String type) {
        // With a null type the id is just the current milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    UpdateView updateView;
    /**
     * Checked by writeResponseBodyToDisk before each chunk is read; it starts false.
     */
    boolean cancelUpdate = false;

    public OssService initOSS() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date =simpleDateFormat.format(new Date());
        // The credential provider fetches temporary STS tokens from the app server's
        // aliyun/sts/ossToken endpoint and uses them to sign OSS requests.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Constant.PRODUCT_IP + "aliyun/sts/ossToken");
        //配置类如果不设置，会有默认配置，具体可看ClientConfiguration
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, so 15 * 1000 gives 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The client talks to the Shanghai-region endpoint, and every upload made through mService
        // goes to the "oss-huiyun" bucket wrapped below.
        OSSClient oss = new OSSClient(getApplicationContext(), "https://oss-cn-shanghai.aliyuncs.com", credentialProvider, conf);


        // Turns on the OSS SDK's own logging.
        OSSLog.enableLog();

        return new OssService(oss, "oss-huiyun");
    }

    /**
     * Returns the DATA column of the first row matching uri; if nothing matches, moveToFirst
     * returns false and getString throws.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }



}
