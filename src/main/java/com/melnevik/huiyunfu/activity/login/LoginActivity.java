/*
 * Offers two ways to sign in: by phone through PhoneLoginActivity, or by WeChat authorization. A
 * WeChat tap sends an authorization request through the IWXAPI created in onCreate. An
 * authorization code that later arrives as the "code" extra of a new intent is exchanged with the
 * server. The reply either stores the session and closes this screen, or opens the phone screen to
 * bind a number. Success on either route posts LoginEvent("1"), and a child screen reports success
 * through its result code. Pressing back opens MainActivity.
 */
package com.melnevik.huiyunfu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.ResUtils;
import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.UserInfoModel;
import com.melnevik.huiyunfu.model.event.LoginEvent;
import com.melnevik.huiyunfu.user.UserManager;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.view.LoadingCusView;
import com.melnevik.huiyunfu.view.NormalTopTitle;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseNormalActivity implements View.OnClickListener{

    private final static String KEY_LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    /**
     * WeChat API handle, created in onCreate and used when the WeChat option is clicked.
     */
    private IWXAPI api;
    @BindView(R.id.login_ttv_topbar)
    NormalTopTitle loginTtvTopbar;
    @BindView(R.id.iv_login_pic)
    ImageView ivLoginPic;
    @BindView(R.id.rl_login_way_logo)
    RelativeLayout rlLoginWayLogo;
    @BindView(R.id.tv_login_way_phone)
    TextView tvLoginWayPhone;
    @BindView(R.id.tv_login_way_wx)
    TextView tvLoginWayWx;
    @BindView(R.id.tv_login_way_agreement)
    TextView tvLoginWayAgreement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it opens MainActivity with "position" passed as the
        // string "0" and then finishes.
        Intent intent=new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("position","0");
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Views must be bound before any of the fields below is used; until then every @BindView
        // field is null.
        ButterKnife.bind(this);
        //标题
        loginTtvTopbar.setTitleText(ResUtils.getString(R.string.login_way_title,LoginActivity.this));
        initText();
        // The back arrow inside the title bar reuses onBackPressed, so it also leads to
        // MainActivity.
        View view=loginTtvTopbar.findViewById(R.id.top_iv_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //微信登陆
    SendAuth.Req req;

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with a non-empty "code" extra starts the exchange. setIntent keeps it as
        // the current intent, so later getIntent calls see it.
        if(intent != null){
            if(!TextUtils.isEmpty(intent.getStringExtra("code"))){
                setIntent(intent);
                // wxCode is static, so this code is shared by every instance and outlives the
                // activity.
                if(!TextUtils.isEmpty(wxCode=intent.getStringExtra("code"))){
                    //登陆
                    RequestManager manager=new RequestManager();
                    // The code is sent as the loginApi/wxCodeLogin request. The loading view opens
                    // in onStart and closes in onComplete.
                    manager.doNormalRequest(RequestMap.wxLogin("loginApi", "wxCodeLogin",wxCode), new RequestCallBack<UserInfoModel>(UserInfoModel.class) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            LoadingCusView.openLoadingView(LoginActivity.this);
                        }

                        @Override
                        public void onSuccess(UserInfoModel model, String responseString) {
                            super.onSuccess(model, responseString);
                            // A user id in the reply means the account exists. Its session is
                            // stored only when phone and token are both present; if either is
                            // empty, nothing is saved and the screen stays open.
                            if(!TextUtils.isEmpty(model.getId())){
                                //信息齐备
                                if(!TextUtils.isEmpty(model.getPhone()) && !TextUtils.isEmpty(model.getToken())){
                                    // Token, phone (as login name) and raw reply are saved and the
                                    // user is marked logged in before the activity finishes and
                                    // the success event is posted.
                                    SpUtils.saveLoginToken(model.getToken());
                                    SpUtils.saveLoginName(model.getPhone());
                                    SpUtils.saveUserInfo(responseString);
                                    UserManager.getInstance().setLogin(true);
                                    LoginActivity.this.finish();
                                    EventBus.getDefault().post(new LoginEvent("1"));//登陆成功
                                }
                            }else{
                                //信息不齐备去跳转到绑定电话界面,并把微信unionid传入下一页面
                                Intent intent=new Intent(LoginActivity.this,PhoneLoginActivity.class);
                                // With no id, the WeChat unionid and openid are passed on so the
                                // phone screen can bind them; its result comes back through
                                // onActivityResult.
                                intent.putExtra("WX_UNION",model.getUnionid());
                                intent.putExtra("WX_CODE",model.getOpenid());
                                startActivityForResult(intent,Constant.JUMP_TO_PHONE_ACTIVITY);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String msg, String responseString) {
                            super.onFail(errorCode, msg, responseString);
                            ToastUtils.showToast(msg,LoginActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            LoadingCusView.closeLoadingView(LoginActivity.this);
                        }
                    });
                }

            }
        }
    }
    private static String wxCode;

    @Override
    protected void onPause() {
        super.onPause();
        // The loading view is also closed in onStop and onDestroy, so it does not stay up once the
        // screen leaves the foreground.
        LoadingCusView.closeLoadingView(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingCusView.closeLoadingView(LoginActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoadingCusView.closeLoadingView(LoginActivity.this);
    }

    @Override
    public void setView() {
        super.setView();
    }



    @Override
    public void setListener() {
        super.setListener();
        tvLoginWayPhone.setOnClickListener(this);
        tvLoginWayWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_way_phone:
                Intent intent = new Intent(LoginActivity.this,
                        PhoneLoginActivity.class);
                startActivityForResult(intent,Constant.JUMP_TO_PHONE_ACTIVITY);
                break;
            case R.id.tv_login_way_wx:
                // The request asks for the listed scopes with state "none". A resulting code is
                // processed only if it reaches onNewIntent as a "code" extra.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                req.state = "none";
                api.sendReq(req);
                break;
            default:
                break;
        }
    }

    public void initText(){
        // The span covers the six characters of the agreement phrase, starting at its first
        // position in login_trips4. For example, if the phrase starts at index 10, the color and
        // the click both cover indexes 10 to 16, end exclusive.
        int position=ResUtils.getString(R.string.login_trips4,this).indexOf("个人注册协议");
        SpannableStringBuilder ssb = new SpannableStringBuilder(ResUtils.getString(R.string.login_trips4,this));
        ForegroundColorSpan foreoundColorSpan = new ForegroundColorSpan(ResUtils.getColor(R.color.click_text,this));
        ssb.setSpan(foreoundColorSpan, position, position+6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the TextClick span receive taps.
        tvLoginWayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        ssb.setSpan(new TextClick(0), position, position+6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLoginWayAgreement.setText(ssb);
    }

    /**
     * Clickable span for the agreement text. flag selects the action, and only 0 does anything: it
     * shows a toast.
     */
    private class TextClick extends ClickableSpan {
        int flag=0;
        public TextClick(int flag) {
            this.flag=flag;
        }

        @Override
        public void onClick(View widget) {
            if(flag==0){
                ToastUtils.showTaskToast("点了",LoginActivity.this);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, ClickableSpan's default link color is skipped; the
            // color comes from the ForegroundColorSpan, and this method only adds the underline.
            ds.setUnderlineText(true);
        }
    }


    //接受登陆成功事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any started screen that
        // returns LOGIN_SUCCESS counts as a finished login.
        if(resultCode==Constant.LOGIN_SUCCESS){
            EventBus.getDefault().post(new LoginEvent("1"));//登陆成功
            LoadingCusView.closeLoadingView(LoginActivity.this);
            finish();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_ways;
    }

    @Override
    public String getTAG() {
        return KEY_LOGIN_ACTIVITY;
    }
}
