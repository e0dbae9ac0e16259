/*
 * Entry screen that gates the app, then runs an ad and a skippable countdown before MainActivity.
 * initView blocks API level 21 and below with an exit dialog. Otherwise it sends the user through
 * PrivacyRightsActivity (request 3333) and PermissonShowActivity (request 2222) until SpUtils
 * holds both flags, then asks for runtime permissions. Whether permissions are granted or denied,
 * initData follows: it loads a splash view, then a version check, then a three-second countdown
 * that ends in startHome. The countdown Handler and the skip button coordinate through the shared
 * hander field.
 */
package com.melnevik.huiyunfu.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseTools.AndroidUtil;
import com.example.baselibrary.baseTools.ResUtils;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.privacypermisson.PermissonShowActivity;
import com.melnevik.huiyunfu.activity.privacypermisson.PrivacyRightsActivity;
import com.melnevik.huiyunfu.activity.version.VersionManager;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashActivity extends BaseNormalActivity {
    private static final String KEY_SPLASH_ACTIVITY = "SPLASH_ACTIVITY";
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_splash_second)
    TextView tvSplashSecond;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    /**
     * Non-null only while a countdown runs; skip, onDestroy and a message other than 1 set it to
     * null, which stops further ticks.
     */
    SecondHander hander;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public String getTAG() {
        return KEY_SPLASH_ACTIVITY;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the stored service address into the shared constant before any view setup.
        Constant.PRODUCT_IP= SpUtils.getServiceIp();
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        ToolsUtils.getStatusBarHeight(SplashActivity.this);
        rlSplash.setBackground(ResUtils.getDrawable(R.drawable.splash,SplashActivity.this));
        tvAppVersion.setText(ResUtils.getString(R.string.version_now,SplashActivity.this, AndroidUtil.getAppVersion(SplashActivity.this)));
        tvSplashSecond.setVisibility(View.GONE);

        // SDK 21 itself is included, so Lollipop devices also get the exit dialog and no further
        // flow.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            //当系统版本小于等于21 禁止进入app
            SelectDialog mSelectDialog = new SelectDialog(SplashActivity.this, "温馨提示", "非常抱歉！您的手机的系统版本，此应用不支持，仅支持安卓5.0以上，请谅解！", "退出", "", new SelectDialog.ISelectListener() {
                @Override
                public void onOk() {
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            });
            mSelectDialog.show();

        } else {
            // Privacy consent is checked first, and the permission notice is shown only once
            // consent is stored. A device with both flags stored goes straight to the permission
            // request.
            if (TextUtils.isEmpty(SpUtils.getPrivacyRights())) {
                //还没有同意隐私条款
                startActivityForResult(new Intent(SplashActivity.this, PrivacyRightsActivity.class), 3333);
            } else {
                if (!TextUtils.isEmpty(SpUtils.getPermissionFlag())) {
                    requestPersionn();
                } else {
                    startActivityForResult(new Intent(SplashActivity.this, PermissonShowActivity.class), 2222);
                }
            }
        }


    }

    @Override
    public void initData() {
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getSplash();
    }

    private void getSplash() {
        // The manager reports through one of two callbacks: download leads to the default view
        // with type -1, and lastLoad passes the ad type it has.
        SplashViewManager.getInstance().requestSplashResource(SplashActivity.this, new SplashViewManager.loadADRequest() {
            @Override
            public void download() {
                initAdView(-1);
            }

            @Override
            public void lastLoad(int adType) {
                initAdView(adType);
            }
        });
    }

    /**
     * Result codes are ignored. Returning from the notice always continues to permissions, and
     * returning from the privacy screen repeats the permission-flag check from initView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            requestPersionn();
        } else if (requestCode == 3333) {
            if (!TextUtils.isEmpty(SpUtils.getPermissionFlag())) {
                requestPersionn();
            } else {
                startActivityForResult(new Intent(SplashActivity.this, PermissonShowActivity.class), 2222);
            }
        }
    }

    //申请权限
    public void requestPersionn() {
        // Requests phone, storage and phone-state permissions; both the granted and denied actions
        // call initData, so a refusal never blocks startup.
        AndPermission.with(this)
                .permission(Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .rationale(null)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initData();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //不强制必须开启权限
                        initData();
                    }
                }).start();
    }

    //    显示弹窗的提示
    private void showNormalDialog() {
        SelectDialog mSelectDialog = new SelectDialog(SplashActivity.this, "温馨提示", "存储功能被禁止，被禁止的功能将无法使用", "退出", "去设置", new SelectDialog.ISelectListener() {
            @Override
            public void onOk() {
                SplashActivity.this.finish();
            }

            @Override
            public void onCancel() {
                // 为了保障应用的正常使用，请允许必要权限
                AndPermission.permissionSetting(SplashActivity.this).execute();
                SplashActivity.this.finish();
            }
        });
        mSelectDialog.show();
    }

    /**
     * Finishes the splash after launching MainActivity, so back from the home screen does not
     * return here; onDestroy then clears the countdown.
     */
    public void startHome() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash, by back or by startHome, ends the countdown and drops its queued ticks.
        if (hander != null) {
            hander.removeCallbacksAndMessages(null);
            hander = null;
        }
    }

    /**
     * 启动秒计时器
     */
    public class SecondHander extends Handler {
        int second;
        public WeakReference<SplashActivity> activity;
        WeakReference<SplashActivity> mWeakRefActivity;

        private SecondHander(SplashActivity activity) {
            mWeakRefActivity = new WeakReference<>(activity);
            second = 3;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakRefActivity.get() != null) {
                if (msg.what == 1) {
                    if (hander != null) {
                        if (second < 0) {
                            mWeakRefActivity.get().tvSplashSecond.setVisibility(View.GONE);
                            mWeakRefActivity.get().startHome();
                        } else {
                            mWeakRefActivity.get().tvSplashSecond.setText("跳过" + second + "秒");
                            second--;
                            if (hander != null) {
                                hander.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                    }
                } else {
                    // Any other message ends the countdown by clearing the field and hiding the
                    // text.
                    hander = null;
                    mWeakRefActivity.get().tvSplashSecond.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 计时器开启
     */
    private void delayedStartActivity() {
        // Sends the first tick at once, so the text shows 3 without waiting a second.
        hander = new SecondHander(SplashActivity.this);
        tvSplashSecond.setVisibility(View.VISIBLE);
        hander.sendEmptyMessage(1);

        //获取屏幕信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Saves the screen size in pixels through SpUtils each time a countdown starts.
        SpUtils.saveWidth(dm.widthPixels);
        SpUtils.saveHeight(dm.heightPixels);

        tvSplashSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hander before startHome makes the queued tick return early, so
                // MainActivity is started only once.
                if (hander != null) {
                    hander = null;
                    tvSplashSecond.setVisibility(View.GONE);
                    startHome();
                }
            }
        });
    }

    private void commonInit() {
        delayedStartActivity();
    }

    private void versionCheck() {
        VersionManager.getInstance().versionCheck(SplashActivity.this, new VersionManager.VersionCheckListener() {
            @Override
            public void onResult(int result) {
                // Failure and no-update results go straight to the countdown. Other results wait for the user's
                // choice in onClick.
                if (result == VersionManager.UPDATE_TYPE_FAILURE) {
                    commonInit();
                } else if (result == VersionManager.UPDATE_TYPE_NO) {
                    commonInit();
                }
            }

            @Override
            public void onClick(int result, boolean isUpdate) {
                if (!isUpdate) {
                    commonInit();
                }
            }
        }, false);
    }

    /**
     * 加载广告
     */
    public void initAdView(int type) {
        // type comes from the splash callbacks and is -1 on the download path.
        SplashViewManager.BaseSplashView splashView = SplashViewManager.getInstance().getLastSplashView(SplashActivity.this, type);
        rlSplash.addView(splashView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        splashView.setOnStopListener(new SplashViewManager.OnStopListener() {
            @Override
            public void onStoped() {
            }
        });
        splashView.start();
        tvAppVersion.setVisibility(View.GONE);
        // Keeps the countdown text above the just-added splash view; the version check that
        // follows starts the countdown.
        tvSplashSecond.bringToFront();

        versionCheck();
    }

}
