/*
 * Hosts a single WebBaseFragment built from the launching intent's extras and routes results from
 * other screens back through EventBus. A payment result from another activity becomes a
 * YinLianPayEvent. Camera, gallery and crop results become Base64 PicEvents or file-path
 * UploadLargeImageEvents. The activity registers with EventBus in initData and unregisters in
 * onDestroy, and it passes back presses to the fragment. When a permission request is granted, it
 * places a call to the number given earlier through setPhoneNum.
 */
package com.melnevik.huiyunfu.activity.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.example.baselibrary.baseActivity.BaseNormalFragmentActivity;
import com.example.baselibrary.baseTools.Base64Util;
import com.example.baselibrary.baseTools.Logs;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.model.event.PicEvent;
import com.melnevik.huiyunfu.model.event.UploadLargeImageEvent;
import com.melnevik.huiyunfu.model.event.YinLianPayEvent;
import com.melnevik.huiyunfu.util.CameraImageLargeUtil;
import com.melnevik.huiyunfu.util.CameraImageUtil;
import com.melnevik.huiyunfu.util.FileUtil;
import com.melnevik.huiyunfu.util.UriToPathUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseNormalFragmentActivity {
    private static final String KEY_WEB_VIEW_ACTIVITY = "WEB_VIEW_ACTIVITY";
    public static final String NAME_URL = "URL";
    public static final String NAME_TITLE = "TITLE";
    public static final String NAME_JUMP_PAGE = "JUMP_PAGE";
    public static String strImgPath;
    private String strImgName;

    WebBaseFragment webViewFragment;

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public ValueCallback<Uri> mUploadMessage;

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The fragment gets the extras unchanged as its arguments; when there are no
                // extras, no fragment is created.
                webViewFragment = new WebBaseFragment();
                webViewFragment.setArguments(bundle);
                changeFragment(webViewFragment, false, false);
                // An optional Class extra under NAME_JUMP_PAGE opens that activity right away, on
                // top of the web page just set up.
                Class<?> jumpClass = (Class<?>) bundle.get(NAME_JUMP_PAGE);
                if (jumpClass != null) {
                    Intent intent = new Intent(this, jumpClass);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseModel event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if the fragment's onBackPress makes it
        // close.
        webViewFragment.onBackPress();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public String getTAG() {
        return KEY_WEB_VIEW_ACTIVITY;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; setIntent is not called, so getIntent keeps returning the intent the activity
        // started with.
        Logs.e("dev", "yinlian");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            /*支付结果通知*/
            String result = data.getExtras().getString("pay_result");
            // Any result carrying a non-empty "pay_result" is treated as a payment reply and
            // returns early, which skips the image handling below.
            if (!TextUtils.isEmpty(result)) {
                String code="";
                String ressultInfo="" ;
                // Maps the outcome to a code and message, for example "cancel" gives code "1000";
                // any other value leaves both empty, and the event is still posted.
                switch (result) {
                    case "success":
                        code="0000";
                        ressultInfo="支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。";

                        break;
                    case "fail":
                        code="2003";
                        ressultInfo="订单支付失败";

                        break;
                    case "cancel":
                        code="1000";
                        ressultInfo="用户取消支付";

                        break;
                }
                YinLianPayEvent event = new YinLianPayEvent();
                event.setResultCode(code);
                event.setRessultInfo(ressultInfo);
                EventBus.getDefault().post(event);
                return;
            }
        }

        // Image results are handled only when the other screen returned RESULT_OK; a cancelled
        // pick or capture posts nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CameraImageUtil.REQUEST_CODE_TAKE_PICTRUE:
                    // A picked image arrives as the intent's data URI; it is compressed and posted
                    // as a Base64 PicEvent.
                    Uri uri = data.getData();
                    Bitmap bitmap2 = CameraImageLargeUtil
                            .compressImage(uri);
                    String base642 = CameraImageLargeUtil.bitmapToBase64(bitmap2);
                    Logs.e("dev", "bitmap\n" + base642);
                    EventBus.getDefault().post(new PicEvent(base642));
                    break;
                case CameraImageUtil.REQUEST_CODE_TAKE_PHOTO:
                    // This result reads the URI saved in CameraImageUtil.mCameraUri rather than
                    // the returned intent.
                    Bitmap bitmap3 = CameraImageLargeUtil
                            .compressImage(CameraImageUtil.mCameraUri);
                    String base643 = CameraImageLargeUtil.bitmapToBase64(bitmap3);
                    Logs.e("dev", "bitmap\n" + base643);
                    EventBus.getDefault().post(new PicEvent(base643));
                    break;
                case 19: {
                    // Posts the Base64 of CameraImageUtil.file2, or the literal "FAIL" so that
                    // subscribers still get a reply when there is no file.
                    if (CameraImageUtil.file2 != null) {
                        byte[] data1 = FileUtil
                                .getFileByte(CameraImageUtil.file2);
                        EventBus.getDefault().post(new PicEvent(Base64Util.encode(data1)));
                    } else {
                        EventBus.getDefault().post(new PicEvent("FAIL"));
                    }

                    break;
                }
                case CameraImageLargeUtil.REQUEST_CODE_TAKE_PICTRUE1: {
                    Uri uri1 = data.getData();
                    // The content URI is resolved to a file path, and the path rather than image
                    // data is posted for upload, with an empty string as the second argument.
                    String path = UriToPathUtils.getAbsolutePath(this, uri1);
                    // A sticky post keeps the last UploadLargeImageEvent and delivers it to
                    // subscribers that register later. The REQUEST_CODE_TAKE_PHOTO1 case posts the same
                    // kind of event without stickiness.
                    EventBus.getDefault().postSticky(new UploadLargeImageEvent(path, ""));
                    break;
                }

                case CameraImageLargeUtil.REQUEST_CODE_TAKE_PHOTO1: {
                    // The path comes from CameraImageLargeUtil.mCameraUri instead of the returned
                    // intent.
                    String path = UriToPathUtils.getAbsolutePath(this, CameraImageLargeUtil.mCameraUri);
                    EventBus.getDefault().post(new UploadLargeImageEvent(path, ""));
                    break;
                }
                case CameraImageLargeUtil.REQUEST_CODE_TAKE_CROP1: {
                    // Mirrors request code 19 but reads CameraImageLargeUtil.file2.
                    if (CameraImageLargeUtil.file2 != null) {
                        byte[] data1 = FileUtil
                                .getFileByte(CameraImageLargeUtil.file2);
                        EventBus.getDefault().post(new PicEvent(Base64Util.encode(data1)));
                    } else {
                        EventBus.getDefault().post(new PicEvent("FAIL"));
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Read only when the 1030 permission result arrives, so setPhoneNum must be called before that
     * request is made.
     */
    public String phoneNum ;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1030: {
                // The call starts only if the first requested permission was granted; an empty
                // result array, which an interrupted request can produce, counts as a refusal and
                // shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // For example, phoneNum "12345" gives tel:12345, and a null phoneNum gives
                    // tel:null.
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
