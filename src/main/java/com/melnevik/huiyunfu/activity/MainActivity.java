/*
 * Hosts four bottom tabs (home, product, secret text, mine) in one container and swaps cached
 * fragments when a tab is tapped. Tab taps, position extras from onNewIntent and replays after
 * login all run through onClick. onClick sets onClickNavigationIndex, repaints the tab bar with
 * setRadioButtonBg and hands a fragment to the base class's changeFragment. The last two tabs need
 * a logged-in user; otherwise onClick opens login with request code 323, and onActivityResult
 * later repeats the tap stored in checkPostionId. initView also requests user info once and stores
 * the raw reply.
 */
package com.melnevik.huiyunfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.baselibrary.baseActivity.BaseNormalFragmentActivity;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.fragment.Mine.MineFragment;
import com.melnevik.huiyunfu.fragment.Product.ProductFragment;
import com.melnevik.huiyunfu.fragment.home.HomeFragment;
import com.melnevik.huiyunfu.fragment.safeText.SafeTextFragment;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.user.UserManager;
import com.melnevik.huiyunfu.util.JumpManager;
import com.melnevik.huiyunfu.util.SpUtils;
import com.melnevik.huiyunfu.util.ToolsUtils;
import com.melnevik.huiyunfu.view.SelectDialog;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The activity is its own click listener for the four tab buttons, so every tab change passes
 * through onClick.
 */
public class MainActivity extends BaseNormalFragmentActivity implements View.OnClickListener {
    /**
     * Returned by getTAG as this activity's tag for the base class.
     */
    private static final String KEY_MAIN_ACTIVITY = "MAIN_ACTIVITY";

    @Override
    public String getTAG() {
        return KEY_MAIN_ACTIVITY;
    }

    /**
     * These fields are filled by MainActivity_ViewBinding when ButterKnife.bind runs in initView,
     * and are null before that.
     */
    @BindView(R.id.fragments_contain)
    FrameLayout fragmentsContain;
    @BindView(R.id.rb_tab_home)
    RadioButton rbTabHome;
    @BindView(R.id.rb_tab_product)
    RadioButton rbTabProduct;
    @BindView(R.id.rb_tab_secret)
    RadioButton rbTabSecret;
    @BindView(R.id.rb_tab_mine)
    RadioButton rbTabMine;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Text color for unselected tabs; Color.parseColor parses it again on every repaint.
     */
    private static final String defultTextRbColor = "#B2B5BA";
    public static final String selectTextRbColorDefult = "#187FF3";
    /**
     * Text color for the selected tab. It is public and mutable, and setRadioButtonBg parses it on
     * each call, so a new value takes effect at the next tab change.
     */
    public static String selectTextRbColor = selectTextRbColorDefult;

    /**
     * Each tab fragment is created on its first selection and reused afterwards, so each tab keeps
     * one instance while the activity lives.
     */
    HomeFragment homeFragment;
    ProductFragment productFragment;
    SafeTextFragment safeTextFragment;
    MineFragment mineFragment;// 我的
    private ImmersionBar immersionBar;
    /**
     * View id of the last tapped tab, kept so onActivityResult can replay that tap after login
     * returns.
     */
    private int checkPostionId;// 记录那个页面

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to come before setRadioButtonBg, which dereferences the radio button fields.
        ButterKnife.bind(this);
        // Listeners are set here by hand rather than through ButterKnife, and each routes its tap
        // to onClick.
        findViewById(R.id.rb_tab_home).setOnClickListener(this);
        findViewById(R.id.rb_tab_product).setOnClickListener(this);
        findViewById(R.id.rb_tab_secret).setOnClickListener(this);
        findViewById(R.id.rb_tab_mine).setOnClickListener(this);

        // Home is shown first: index 0, home highlighted, and a fresh HomeFragment passed with
        // true, as for every newly created tab fragment.
        onClickNavigationIndex = 0;
        setRadioButtonBg();
        homeFragment = new HomeFragment();
        changeFragment(homeFragment, true, false);
        // Fetches user info once at startup; see requestUserInfo for what is stored.
        requestUserInfo();
    }

    /**
     * 切换底部导航配置
     */
    private void setRadioButtonBg() {
        // Index 0 to 3 maps to home, product, secret and mine. The chosen tab gets
        // selectTextRbColor and its _sel icon, and the other three get the unselected color and
        // plain icons. For example, index 2 gives rbTabSecret the selected color and book_sel, and
        // home, product and mine get home, proj and me. Any other index leaves the bar unchanged.
        switch (onClickNavigationIndex) {
            case 0:
                rbTabHome.setTextColor(Color.parseColor(selectTextRbColor));
                rbTabProduct.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabSecret.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabMine.setTextColor(Color.parseColor(defultTextRbColor));
                ToolsUtils.resetRadioButtonImage(R.drawable.home_sel, rbTabHome);
                ToolsUtils.resetRadioButtonImage(R.drawable.proj, rbTabProduct);
                ToolsUtils.resetRadioButtonImage(R.drawable.book, rbTabSecret);
                ToolsUtils.resetRadioButtonImage(R.drawable.me, rbTabMine);
                break;
            case 1:
                rbTabHome.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabProduct.setTextColor(Color.parseColor(selectTextRbColor));
                rbTabSecret.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabMine.setTextColor(Color.parseColor(defultTextRbColor));
                ToolsUtils.resetRadioButtonImage(R.drawable.home, rbTabHome);
                ToolsUtils.resetRadioButtonImage(R.drawable.proj_sel, rbTabProduct);
                ToolsUtils.resetRadioButtonImage(R.drawable.book, rbTabSecret);
                ToolsUtils.resetRadioButtonImage(R.drawable.me, rbTabMine);
                break;
            case 2:
                rbTabHome.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabProduct.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabSecret.setTextColor(Color.parseColor(selectTextRbColor));
                rbTabMine.setTextColor(Color.parseColor(defultTextRbColor));
                ToolsUtils.resetRadioButtonImage(R.drawable.home, rbTabHome);
                ToolsUtils.resetRadioButtonImage(R.drawable.proj, rbTabProduct);
                ToolsUtils.resetRadioButtonImage(R.drawable.book_sel, rbTabSecret);
                ToolsUtils.resetRadioButtonImage(R.drawable.me, rbTabMine);
                break;
            case 3:
                rbTabHome.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabProduct.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabSecret.setTextColor(Color.parseColor(defultTextRbColor));
                rbTabMine.setTextColor(Color.parseColor(selectTextRbColor));
                ToolsUtils.resetRadioButtonImage(R.drawable.home, rbTabHome);
                ToolsUtils.resetRadioButtonImage(R.drawable.proj, rbTabProduct);
                ToolsUtils.resetRadioButtonImage(R.drawable.book, rbTabSecret);
                ToolsUtils.resetRadioButtonImage(R.drawable.me_sel, rbTabMine);

                break;
            default:

                break;
        }
    }

    @Override
    public void setView() {
        super.setView();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The position extra must be a decimal string. For example, "2" leads to changeItem(2),
        // then to rbTabSecret.performClick() and then to onClick with rb_tab_secret. A missing or
        // empty extra is ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("position"))) {
            changeItem(Integer.parseInt(intent.getStringExtra("position")));

        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly, because super.onBackPressed is not called. It
        // only shows a confirm dialog, and cancelling leaves everything as it was.
        new SelectDialog(this, "退出程序", "确定要退出应用吗？", "确定", "取消",
                new SelectDialog.ISelectListener() {
                    @Override
                    public void onOk() {
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Which tab is highlighted, 0 to 3; written in initView and onClick and read by
     * setRadioButtonBg.
     */
    private int onClickNavigationIndex = 0;

    @Override
    public void onClick(View view) {
        // Recorded before the switch, so a tap that gets sent to login can later be replayed with
        // the same id.
        checkPostionId = view.getId();
        switch (checkPostionId) {
            case R.id.rb_tab_home:

                onClickNavigationIndex = 0;
                setRadioButtonBg();
                // changeFragment gets true only for a newly created fragment and false for a
                // cached one; the third argument is always false here.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    changeFragment(homeFragment, true, false);
                } else {
                    changeFragment(homeFragment, false, false);
                }
                break;
            case R.id.rb_tab_product:// 项目
                onClickNavigationIndex = 1;
                setRadioButtonBg();
                if (productFragment == null) {
                    productFragment = new ProductFragment();
                    Bundle bundle = new Bundle();
                    // The page address is the base from SpUtils.getH5Ip with the project route
                    // appended. The fragment reads it from its arguments under the URL key, and it
                    // is only set at creation.
                    bundle.putString("URL", SpUtils.getH5Ip() + "#/project?os=android");
                    productFragment.setArguments(bundle);
                    changeFragment(productFragment, true, false);
                } else {
                    changeFragment(productFragment, false, false);
                }
                break;
            case R.id.rb_tab_secret:// 保密文本
                // The index changes before the login check, but the tab bar is only repainted once
                // the user is logged in.
                onClickNavigationIndex = 2;
                if (UserManager.getInstance().isLogin()) {
                    setRadioButtonBg();
                    if (safeTextFragment == null) {
                        safeTextFragment = new SafeTextFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", SpUtils.getH5Ip() + "#/cvrg?os=android");
                        safeTextFragment.setArguments(bundle1);
                        changeFragment(safeTextFragment, true, false);
                    } else {
                        changeFragment(safeTextFragment, false, false);
                    }

                } else {
                    // Logged out: opens login with request code 323. onActivityResult later
                    // replays this tap through checkPostionId.
                    JumpManager.jumpLogin(this, 323);
                }
                break;
            case R.id.rb_tab_mine:// 我的
                onClickNavigationIndex = 3;
                if (UserManager.getInstance().isLogin()) {
                    setRadioButtonBg();
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("URL", SpUtils.getH5Ip() + "#/about?os=android");
                        mineFragment.setArguments(bundle2);
                        changeFragment(mineFragment, true, false);
                    } else {
                        changeFragment(mineFragment, false, false);
                    }

                } else {
                    // Same login path as the secret tab, with the same request code, so either tab
                    // is replayed after login.
                    JumpManager.jumpLogin(this, 323);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on request code 323. A successful result always replays the saved
        // tap. Any other result replays it only if the user is logged in anyway, so a cancelled
        // login leaves the current tab in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 323) {
                // A throwaway View carrying the saved id lets onClick be reused without a real
                // button, since onClick reads only the view's id.
                View view = new View(this);
                view.setId(checkPostionId);
                onClick(view);
            }
        } else {// 取消登录按钮
            if (requestCode == 323) {

                if (UserManager.getInstance().isLogin()) {
                    View view = new View(this);
                    view.setId(checkPostionId);
                    onClick(view);
                }

            }
        }
    }

    /**
     * performClick fires the tab's click listener, so the change goes through onClick along with
     * its login check. Positions outside 0 to 3 do nothing.
     */
    public void changeItem(int position) {
        switch (position) {
            case 0:
                rbTabHome.performClick();
                break;
            case 1:
                rbTabProduct.performClick();
                break;
            case 2:
                rbTabSecret.performClick();
                break;
            case 3:
                rbTabMine.performClick();
                break;
        }

    }

    public void requestUserInfo() {
        RequestManager requestManager = new RequestManager();
        // Each base RequestCallBack method is called first, so its default handling runs before
        // the additions below.
        requestManager.doNormalRequest(RequestMap.requestUserInfo(), new RequestCallBack<BaseModel>(BaseModel.class) {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(BaseModel baseModel, String rawData) {
                super.onSuccess(baseModel, rawData);
                // Saves the raw response text, not the parsed BaseModel.
                SpUtils.saveUserInfo(rawData);

            }

            @Override
            public void onFail(String errorCode, String errorMessage, String data) {
                super.onFail(errorCode, errorMessage, data);
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
                // On an invalid login, the stored login token is replaced with an empty string.
                SpUtils.saveLoginToken("");
            }
        });
    }
}
