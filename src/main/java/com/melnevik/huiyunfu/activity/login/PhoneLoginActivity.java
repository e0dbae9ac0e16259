/*
 * Runs a login screen where the user enters a phone number or account, requests a verification
 * code and logs in with it. The screen can also bind the login to an identity passed in the
 * WX_CODE and WX_UNION intent extras. initView binds the views, picks the title, prefills the last
 * saved name and creates the countdown handler. A send-code tap starts the request in sendMessage
 * and a 60-second countdown in MyHandler at the same time, and a failed send cancels the
 * countdown. A successful send enables login, and Phonelogin stores the token and user data and
 * finishes with LOGIN_SUCCESS.
 */
package com.melnevik.huiyunfu.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.ResUtils;
import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.model.UserInfoModel;
import com.melnevik.huiyunfu.user.UserManager;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;
import com.melnevik.huiyunfu.view.LoadingCusView;
import com.melnevik.huiyunfu.view.NormalTopTitle;

import java.lang.ref.WeakReference;

/**
 * 手机login页面
 */

public class PhoneLoginActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Tag returned by getTAG.
     */
    private final static String KEY_PHONE_LOGIN_ACTIVITY = "PHONE_LOGIN_ACTIVITY";
    @Override
    public String getTAG() {
        return KEY_PHONE_LOGIN_ACTIVITY;
    }

    @BindView(R.id.login_ttv_phone_topbar)
    NormalTopTitle loginTtvPhoneTopbar;

    @BindView(R.id.iv_login_phone_pic)
    ImageView ivLoginPhonePic;

    @BindView(R.id.rl_login_phone_logo)
    RelativeLayout rlLoginPhoneLogo;

    @BindView(R.id.et_phone_name)
    EditText etPhoneName;

    @BindView(R.id.ll_login_name)
    LinearLayout llLoginName;

    @BindView(R.id.tv_login_phone_send_code)
    TextView tvLoginPhoneSendCode;

    @BindView(R.id.space_login_send_code)
    View spaceLoginSendCode;

    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    @BindView(R.id.tv_login_bt)
    TextView tvLoginBt;

    @BindView(R.id.tv_login_way_agreement)
    TextView tvLoginWayAgreement;

    /**
     * Set true only by a successful send-code response; until then a login tap only shows a toast.
     */
    boolean isCanLogin = false;
    TextWatcher mSendTw;
    /**
     * Created in initView and needed by every send-code tap; message 1 runs a countdown tick and
     * message 2 cancels the countdown.
     */
    MyHandler handler;
    /**
     * Cleared when a code request starts and set again only by setSecond once the countdown
     * reaches zero, so taps during the countdown are ignored.
     */
    boolean isCanClick = true;
    /**
     * Intent extra keys; only when both are non-empty does the screen run in bind mode.
     */
    public static final String WX_CODE = "WX_CODE",WX_UNION = "WX_UNION";
    /**
     * Copied from the extras in initView; they stay null when either extra is missing.
     */
    String openId,unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_bt:
                // Checks run in a fixed order: code sent first, then an account entered, then a
                // code entered; the first failing check shows its toast and stops.
                if (!isCanLogin) {
                    ToastUtils.showTaskToast("请先发送验证码", PhoneLoginActivity.this);
                    return;
                }

                if (TextUtils.isEmpty(etPhoneName.getText())) {
                    ToastUtils.showTaskToast("请输入手机号或者账号", PhoneLoginActivity.this);
                    return;
                }

                if (TextUtils.isEmpty(etPhoneCode.getText())) {
                    ToastUtils.showTaskToast("请先输入验证码", PhoneLoginActivity.this);
                    return;
                }
                Phonelogin();

                break;
            case R.id.tv_login_phone_send_code:
                // The empty-account check comes before the double-click guard, so the toast still
                // appears on quick repeated taps.
                if (TextUtils.isEmpty(etPhoneName.getText())) {
                    ToastUtils.showTaskToast("请输入手机号或者账号", PhoneLoginActivity.this);
                    return;
                }
                if (ToolsUtils.isFastDoubleClick()||!isCanClick) return;
                // Cleared before the request goes out, so a second tap cannot start a second
                // request or a parallel countdown.
                isCanClick = false;
                sendMessage();
                // The countdown starts at once, without waiting for the response; a failure reply
                // then posts message 2 to stop it.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that login did not complete; set before super finishes the activity.
        setResult(Constant.LOGIN_FAIL);
        super.onBackPressed();
        finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Fills the @BindView fields, so every view access below must come after this call.
        ButterKnife.bind(PhoneLoginActivity.this);

        // Bind mode needs both extras present and non-empty; otherwise the plain phone-login title
        // is shown and openId and unionid stay null.
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra(WX_CODE))
                && !TextUtils.isEmpty(getIntent().getStringExtra(WX_UNION))){
            openId = getIntent().getStringExtra(WX_CODE);
            unionid = getIntent().getStringExtra(WX_UNION);
            loginTtvPhoneTopbar.setTitleText(ResUtils.getString(R.string.login_phone_wx_bind,
                    PhoneLoginActivity.this));
        }else{
            loginTtvPhoneTopbar.setTitleText(ResUtils.getString(R.string.login_phone_login, PhoneLoginActivity.this));
        }


        // Prefills the name that Phonelogin saved after the last successful login.
        if (!TextUtils.isEmpty(SpUtils.getLoginName())) {
            etPhoneName.setText(SpUtils.getLoginName());
        }
        initText();
        // The handler keeps only a weak reference to this activity.
        handler = new MyHandler(PhoneLoginActivity.this);
        // Stays disabled until sendMessage gets a success status.
        tvLoginBt.setEnabled(false);

    }

    @Override
    public void setView() {
        super.setView();
    }

    @Override
    public void setListener() {
        super.setListener();
        tvLoginPhoneSendCode.setOnClickListener(this);
        tvLoginBt.setOnClickListener(this);
    }

    /**
     * Colours the phrase 个人注册协议 in login_trips4, underlines it and makes it clickable. If the
     * phrase starts at index 5, the spans cover 5 to 11. The resource must contain the phrase,
     * because indexOf would return -1 and setSpan rejects a negative start.
     */
    public void initText() {
        String terms4 = ResUtils.getString(R.string.login_trips4, PhoneLoginActivity.this);
        int start = terms4.indexOf("个人注册协议");
        SpannableStringBuilder builder = new SpannableStringBuilder(ResUtils.getString(R.string.login_trips4,
                PhoneLoginActivity.this));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.click_text, PhoneLoginActivity.this));
        // 6 is the length of the phrase being highlighted.
        builder.setSpan(colorSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvLoginWayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        TextClick clickableSpan = new TextClick(0);
        builder.setSpan(clickableSpan, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLoginWayAgreement.setText(builder);
    }

    /**
     * Clickable span for the agreement phrase; the flag given to the constructor is kept in the
     * field.
     */
    private class TextClick extends ClickableSpan {
        int flag = 0;

        public TextClick(int flag) {
            this.flag = flag;
        }

        @Override
        public void onClick(View widget) {
        }

        /**
         * Does not call super, so the default link colour is not applied and the colour comes from
         * the ForegroundColorSpan; only the underline is set.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }


    /**
     * Any value above zero shows the countdown text in grey and blocks clicks. Zero or below
     * restores the send colour, the 重新发送 label and clickability. The handler calls this with 60,
     * 59 … 1 and then 0.
     */
    public void setSecond(int second) {
        if (second > 0) {
            //倒数过程中不能再点
            tvLoginPhoneSendCode.setClickable(false);
            tvLoginPhoneSendCode.setTextColor(ResUtils.getColor(R.color.text_9b, PhoneLoginActivity.this));
            tvLoginPhoneSendCode.setText(ResUtils.getString(R.string.login_resend, PhoneLoginActivity.this,
                    String.valueOf(second)));
        } else {
            //倒数结束可以点击
            isCanClick = true;
            tvLoginPhoneSendCode.setTextColor(ResUtils.getColor(R.color.send_code, PhoneLoginActivity.this));
            tvLoginPhoneSendCode.setClickable(true);
            tvLoginPhoneSendCode.setText("重新发送");
        }
    }

    //发送验证码
    public void sendMessage() {
        // Sends the trimmed-free raw text of the account field; the callback decides whether login
        // becomes possible.
        new RequestManager().doNormalRequest(RequestMap.sendEms(etPhoneName.getText().toString()), new RequestCallBack<BaseModel>(BaseModel.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BaseModel result, String response) {
                super.onSuccess(result, response);
                // Status "0" means the code was sent. Any other status shows the server message
                // and cancels the countdown through message 2.
                if (result.getSTATUS().equals("0")) {
                    isCanLogin = true;
                    tvLoginBt.setEnabled(true);
                } else {
                    ToastUtils.showTaskToast(result.getMSG(), PhoneLoginActivity.this);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFail(String errorCode, String errorInfo, String responseString) {
                super.onFail(errorCode, errorInfo, responseString);
                if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtils.showTaskToast(errorInfo, PhoneLoginActivity.this);
                } else {
                    ToastUtils.showTaskToast("获取验证码失败", PhoneLoginActivity.this);
                }
                // A transport or server failure also cancels the countdown so the user can retry
                // at once.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Disables the login button so the same code cannot be submitted twice while the request runs;
     * onComplete enables it again.
     */
    public void Phonelogin() {
        tvLoginBt.setEnabled(false);
        // If either id is missing, both are sent as empty strings, so the request never carries
        // only half of the pair.
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionid)){
            openId = "";
            unionid = "";
        }
        new RequestManager().doNormalRequest(RequestMap.requestLogin(etPhoneName.getText().toString(),
                etPhoneCode.getText().toString(),
                openId,unionid),
                new RequestCallBack<UserInfoModel>(UserInfoModel.class) {
            @Override
            public void onStart() {
                super.onStart();
                LoadingCusView.openLoadingView(PhoneLoginActivity.this);
            }

            @Override
            public void onSuccess(UserInfoModel result, String response) {
                super.onSuccess(result, response);
                // The saved name is what initView prefills next time, and the raw response is kept
                // as the user record.
                SpUtils.saveLoginToken(result.getToken());
                SpUtils.saveLoginName(etPhoneName.getText().toString());
                SpUtils.saveUserInfo(response);
                UserManager.getInstance().setLogin(true);
                // The result is set before finish so the calling screen receives LOGIN_SUCCESS.
                setResult(Constant.LOGIN_SUCCESS);
                finish();

            }

            @Override
            public void onFail(String errorCode, String errorInfo, String responseString) {
                super.onFail(errorCode, errorInfo, responseString);
                ToastUtils.showToast(errorInfo, PhoneLoginActivity.this);
            }

            @Override
            public void onComplete() {
                // Closes the loading view opened in onStart and enables the button that was
                // disabled at the top of Phonelogin.
                super.onComplete();
                LoadingCusView.closeLoadingView(PhoneLoginActivity.this);
                tvLoginBt.setEnabled(true);
            }
        });
    }


    /**
     * Sends the same login request as Phonelogin, but passes openId and unionid unchanged instead
     * of blanking them when one is missing.
     */
    public void WxLoginPhone() {
        tvLoginBt.setEnabled(false);
        new RequestManager().doNormalRequest(RequestMap.requestLogin(etPhoneName.getText().toString(),
                etPhoneCode.getText().toString(),
                openId,unionid),
                new RequestCallBack<UserInfoModel>(UserInfoModel.class) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        LoadingCusView.openLoadingView(PhoneLoginActivity.this);
                    }

                    @Override
                    public void onSuccess(UserInfoModel result, String response) {
                        super.onSuccess(result, response);
                        SpUtils.saveLoginToken(result.getToken());
                        SpUtils.saveLoginName(etPhoneName.getText().toString());
                        SpUtils.saveUserInfo(response);
                        UserManager.getInstance().setLogin(true);
                        setResult(Constant.LOGIN_SUCCESS);
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, String errorInfo, String responseString) {
                        super.onFail(errorCode, errorInfo, responseString);
                        ToastUtils.showToast(errorInfo, PhoneLoginActivity.this);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LoadingCusView.closeLoadingView(PhoneLoginActivity.this);
                        tvLoginBt.setEnabled(true);
                    }
                });
    }


    @Override
    protected int getContentLayout() {
        // Layout that holds every view id bound above.
        return R.layout.activity_login_phone;
    }

    /**
     * Static, with only a weak reference to the activity, so delayed messages still queued do not
     * keep a finished activity in memory. The second counter lives here and persists between
     * countdowns.
     */
    public static class MyHandler extends Handler {
        /**
         * Value shown on the next tick; it starts at 60 and is restored to 60 after each countdown
         * ends or is cancelled.
         */
        int second = 60;

        WeakReference<PhoneLoginActivity> mWeakRefActivity;

        public MyHandler(PhoneLoginActivity mActivity) {
            mWeakRefActivity = new WeakReference<PhoneLoginActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped and no further tick is
            // posted, so the chain stops.
            if (mWeakRefActivity.get() != null) {
                if (msg.what == 1) {
                    // Post-decrement shows the current value and then lowers it. Trace: 60 is
                    // shown and second becomes 59, and so on down to 1, when second becomes 0. The
                    // next tick shows 0, the finished state, and second becomes -1. That resets it
                    // to 60 and posts nothing more.
                    mWeakRefActivity.get().setSecond(second--);
                    if (second < 0) {
                        second = 60;
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else if (msg.what == 2) {
                    // Forces the finished state so the button is usable at once, drops the tick
                    // already queued and makes the next countdown start again from 60.
                    removeMessages(1);
                    second = -1;
                    mWeakRefActivity.get().setSecond(second);
                    second = 60;
                }
            }
        }
    }
}
