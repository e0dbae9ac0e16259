/*
 * Builds the home tab: a RecyclerView whose header holds a title bar, a banner ViewFlow, a
 * rotating notice line and a two-column menu grid, with three fixed FAQ rows and a footer below
 * it. initView wires the views from the header, fills the FAQ list, shows three placeholder
 * banners, then fires the banner and notice requests whose success callbacks replace the banners
 * and start the notice rotation. The rotation is a background thread that posts a message every 4
 * s to a MyHandler, which steps an index over the notice list and updates the TextSwitcher;
 * onDestroy and each new notice list interrupt the previous thread.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.baselibrary.baseFragment.BaseFragment;
import com.example.baselibrary.baseRecycleView.BaseQuickAdapter;
import com.example.baselibrary.baseTools.ResUtils;
import com.example.baselibrary.baseTools.ToastUtils;
import com.example.baselibrary.baseView.RecycleViewScroll;
import com.example.baselibrary.baseView.viewflow.CircleFlowIndicator;
import com.example.baselibrary.baseView.viewflow.ViewFlow;
import com.example.baselibrary.request.response.RequestCallBack;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.http.RequestManager;
import com.melnevik.huiyunfu.http.RequestMap;
import com.melnevik.huiyunfu.model.BannerListModel;
import com.melnevik.huiyunfu.model.BannerModel;
import com.melnevik.huiyunfu.model.HomeMainMenuModel;
import com.melnevik.huiyunfu.model.HomeProblemModel;
import com.melnevik.huiyunfu.model.NoticeList;
import com.melnevik.huiyunfu.model.NoticeModel;
import com.melnevik.huiyunfu.util.JumpManager;
import com.melnevik.huiyunfu.util.ToolsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * HomeFragment_ViewBinding fills this, and initView assigns it again with findViewById.
     */
    @BindView(R.id.home_rv)
    RecycleViewScroll homeRv;
    //广告滚动
    private ViewFlow viewFlow;
    /**
     * Items for the banner adapter; initBanner fills it with placeholders and requestBanner
     * replaces it, so flushBanner never sees null or an empty list.
     */
    private List<BannerModel> mBannerslist;
    private CircleFlowIndicator indic;

    HomeAdapter homeAdapter;
    HomeHeaderView homeHeaderView;//头部

    //首页头部
    LinearLayout noticeLl;//公告
    TextSwitcher noticeTs;//公告滚动
    LinearLayout titleLl;//头部布局

    ColorDrawable titleBackgroundDrawable;
    View topBar;//顶部固定头布局
    List<HomeProblemModel> mHomePm;
    /**
     * The current notice rotation thread, kept so the next initNotice call and onDestroy can
     * interrupt it.
     */
    Thread noticeThread;//公告轮播线程

    private static final String KEY_HOME_FRAGMENT = "HOME_FRAGMENT";


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_home;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting ends the posting loop once its current pause is over.
        if (noticeThread != null) {
            noticeThread.interrupt();
        }
    }

    @Override
    protected void initView() {
        // The header must exist before the adapter receives it, and every header lookup below goes
        // through homeHeaderView because those views live in the header's own inflated layout.
        homeAdapter = new HomeAdapter(activity);
        homeRv = findViewById(R.id.home_rv);
        homeHeaderView = new HomeHeaderView(activity);
        titleLl = homeHeaderView.findViewById(R.id.top_home_view);
        topBar = homeHeaderView.findViewById(R.id.layout_home_top_bar);
        // Minimum height is the status bar height plus the common_120 dimension, and the same
        // status bar height becomes the top padding, so the bar content starts below the status
        // bar.
        titleLl.setMinimumHeight(ToolsUtils.getStateTopHeight() + ResUtils.getDimensionPixelSize(R.dimen.common_120, activity));
        titleLl.setPadding(0, ToolsUtils.getStateTopHeight(), 0, 0);
        topBar.findViewById(R.id.btnTopLeft).setVisibility(View.GONE);
        ((TextView) topBar.findViewById(R.id.tvTopTextTitle)).setText("汇云服");
        noticeLl = homeHeaderView.findViewById(R.id.ll_tsNotice);
        //banner
        indic = homeHeaderView.findViewById(R.id.home_cfi_ad);
        viewFlow = homeHeaderView.findViewById(R.id.home_vf_ad);
        homeAdapter.addHeaderView(homeHeaderView);
        noticeTs = homeHeaderView.findViewById(R.id.tsNotice);
        homeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_footview, null);
        homeAdapter.setFooterView(footView);
        // mHomePm must be built before setNewData hands it to the adapter.
        initAdapterData();
        homeAdapter.setNewData(mHomePm);
        homeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        homeRv.setAdapter(homeAdapter);
        // Any child click in any row only shows the under-development toast; no row opens a page.
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ToastUtils.showTaskToast("正在开发中", activity);
            }
        });
        // initBanner runs before requestBanner so flushBanner has a list to show before the
        // response arrives; the menu is built last from fixed data.
        initBanner();
        requestBanner();
        requestNotice();
        initMenu();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 首页常见问题
     */
    public void initAdapterData() {
        // The list is rebuilt on every call, so the adapter only sees the new one through
        // setNewData.
        mHomePm = new ArrayList<>();
        HomeProblemModel homeMenu = new HomeProblemModel();
        homeMenu.setTitle("如何发起业务申请？");
        homeMenu.setContent("用户登录后，实名认证和企业认证审核通过后，点击首页“招标项目”，搜索到项目后，点击项目记录，在项目详情页申请此项目的相关业务。");
        HomeProblemModel homeMenu2 = new HomeProblemModel();
        homeMenu2.setTitle("如何提交个人认证？");
        homeMenu2.setContent("用户登录后，点击首页“个人中心”或底部“我的”，转至“个人中心”页，点击“实名认证”，上传用户个人身份证正反面后提交。");
        HomeProblemModel homeMenu3 = new HomeProblemModel();
        homeMenu3.setTitle("如何提交企业认证？");
        homeMenu3.setContent("用户登录后，已完成实名认证后，在“个人中心”页，点击“我的企业”，按提示上传材料，经后台人员审核通过后，完成企业认证。");

        mHomePm.add(homeMenu);
        mHomePm.add(homeMenu2);
        mHomePm.add(homeMenu3);
    }


    /**
     * 请求公告
     */
    public void requestNotice() {
        // The rotation starts only when STATUS is "0" and LIST has at least one entry; failure,
        // invalid login and other statuses leave the notice line unset.
        new RequestManager().doNormalRequest1(RequestMap.requestNotice(), new RequestCallBack<NoticeList>(NoticeList.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(NoticeList noticeList, String msg) {
                super.onSuccess(noticeList, msg);
                if (noticeList.getSTATUS().equals("0")) {
                    if (noticeList.getLIST() != null && noticeList.getLIST().size() > 0) {
                        initNotice(noticeList);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg, String responseString) {
                super.onFail(code, msg, responseString);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
            }
        });
    }


    /**
     * 请求首页banner
     */
    public void requestBanner() {
        // A copy of LIST replaces the placeholder banners only when STATUS is "0" and LIST is
        // non-empty; any other outcome keeps the placeholders.
        new RequestManager().doNormalRequest1(RequestMap.requestBanner(), new RequestCallBack<BannerListModel>(BannerListModel.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(BannerListModel bannerListModel, String msg) {
                super.onSuccess(bannerListModel, msg);
                if (bannerListModel.getSTATUS().equals("0")) {
                    if (bannerListModel.getLIST() != null && bannerListModel.getLIST().size() > 0) {
                        mBannerslist = new ArrayList<>();
                        mBannerslist.addAll(bannerListModel.getLIST());
                        flushBanner();
                    }
                }
            }

            @Override
            public void onFail(String code, String msg, String responseString) {
                super.onFail(code, msg, responseString);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onLoginInvalid() {
                super.onLoginInvalid();
            }
        });
    }

    /**
     * 刷新广告
     */
    public void flushBanner() {
        // A single banner turns off auto flow and hides the indicator, since there is nothing to
        // cycle; two or more turn both on, so the three placeholders from initBanner take the else
        // branch.
        DynamicBannersViewFlowAdapter adapter = new DynamicBannersViewFlowAdapter(activity, 375, 140);
        if (mBannerslist.size() == 1) {
            viewFlow.setAutoFlow(false);
            indic.setVisibility(View.INVISIBLE);
        } else {
            viewFlow.setAutoFlow(true);
            //开启自动播放
            indic.setVisibility(View.VISIBLE);
        }
        // A new adapter is built and attached on every call, so a refresh replaces the whole
        // banner set rather than merging into it.
        adapter.setItems(mBannerslist);
        viewFlow.setAdapter(adapter);
        viewFlow.setFlowIndicator(indic);
    }

    /**
     * 创建广告
     */
    public void initBanner() {
        // The same empty BannerModel is added three times, giving three pages and a visible
        // indicator until the server list arrives.
        mBannerslist = new ArrayList<>();
        BannerModel placeholder = new BannerModel();
        mBannerslist.add(placeholder);
        mBannerslist.add(placeholder);
        mBannerslist.add(placeholder);
        flushBanner();
    }


    public void initNotice(NoticeList noticeList) {
        // A null or empty list starts no rotation and leaves any running thread alone.
        if (noticeList != null && noticeList.getLIST() != null && noticeList.getLIST().size() > 0) {
            //设置TextSwitcher的ViewFactory(用于创建TextSwitcher中切换显示的TextView)
            noticeTs.setFactory(new ViewSwitcher.ViewFactory() {
                /**
                 * 该接口唯一的抽象方法，用来返回TextSwitcher中切换显示的View对象
                 * 这里返回一个TextView对象
                 * @return
                 */
                public View makeView() {
                    //创建一个TextView对象
                    TextView tv = new TextView(activity);
                    //设置TextView中的文字为单行显示
                    tv.setSingleLine();
//			设置TextView中文字的大小
                    tv.setTextSize(14);
//			设置TextView中文字的颜色
                    tv.setTextColor(Color.parseColor("#2c2c2c"));
//			设置TextView中文字的长度超过TextView宽度时以省略号显示在末尾
                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    //设置TextView的参数
                    tv.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
                    ));
                    //返回创建的TextView对象
                    return tv;
                }
            });
            // Each call starts its own handler and posting thread, and ends the one before.
            final MyHandler myHandler = new MyHandler(this, noticeList);
            if (noticeThread != null) {
                noticeThread.interrupt();
            }
            Thread thread = new Thread() {
                @Override
                public void run() {

                    // Posts one message every 4 s; the handler advances the index. handleMessage
                    // resets index to 0 when it reaches size, so the thread keeps posting until it
                    // is interrupted (a new list, or the fragment destroyed).
                    while (!isInterrupted() && myHandler.getIndex() < noticeList.getLIST().size()) {
                        // SystemClock.sleep does not throw on interrupt and keeps the interrupt
                        // flag, so an interrupted thread still finishes its current 4 s pause
                        // before the loop check exits.
                        synchronized (this) {
                            // The handler uses the Looper of the thread that ran initNotice, so
                            // the TextSwitcher update runs there, not on this posting thread.
                            myHandler.sendEmptyMessage(NEWS_MESSAGE_TEXTVIEW);
                            SystemClock.sleep(4000);//停顿时间
                        }
                    }
                }
            };
            noticeThread = thread;
            thread.start();

        }
    }

    /**
     * Message code the posting thread sends and MyHandler.handleMessage switches on.
     */
    public static final int NEWS_MESSAGE_TEXTVIEW = 100;


    //使用弱引用的handler,避免出现handler中的内存泄露
    public static class MyHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the fragment alive; handleMessage skips
         * all work once it is gone.
         */
        WeakReference<HomeFragment> mWeakRefFragment;
        /**
         * Stays between 0 and size-1 after each message because handleMessage resets it on
         * reaching size; the posting thread reads it as its loop guard.
         */
        int index = 0;
        NoticeList noticeList;

        public MyHandler(HomeFragment fragment, NoticeList list) {

            mWeakRefFragment = new WeakReference<>(fragment);
            noticeList = list;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HomeFragment fragment = mWeakRefFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                    case NEWS_MESSAGE_TEXTVIEW:
                        // The index is advanced before use, so with 3 notices the messages show
                        // items 1, 2, 0: the third makes index 3, 3 % 3 = 0, and the reset below
                        // sets index back to 0.
                        index++;
                        final NoticeModel mModel = noticeList.getLIST().get(index % noticeList.getLIST().size());
                        fragment.noticeTs.setText(mModel.getContent());
                        // The listener is replaced on each message, so tapping the notice line
                        // opens the notice currently shown, by its id.
                        fragment.noticeLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpManager.jumpNoticeWeb(fragment.getActivity(), mModel.getId().toString());
                            }
                        });
                        // With a single notice, every message sets index to 1, shows item 0 and
                        // resets index to 0.
                        if (index == noticeList.getLIST().size()) {
                            index = 0;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 首页的主要功能
     */
    public void initMenu() {
        // Two columns over the four items below give two rows; the order of mList sets each cell's
        // click action, since HomeMainMenuAdapter switches on position.
        GridView gridview = homeHeaderView.findViewById(R.id.home_main_menu);
        //设置2列
        gridview.setNumColumns(2);
        //设置选中的颜色为透明
        gridview.setSelector(new ColorDrawable(0));
        HomeMainMenuAdapter adapter = new HomeMainMenuAdapter(activity);
        List<HomeMainMenuModel> mList = new ArrayList<>();
        HomeMainMenuModel homeMenu = new HomeMainMenuModel();
        homeMenu.setPic(R.drawable.icon_menu_project);
        homeMenu.setTitle("招标项目");
        homeMenu.setDescribe("在这里找项目");
        HomeMainMenuModel homeMenu1 = new HomeMainMenuModel();
        homeMenu1.setPic(R.drawable.icon_menu_letter);
        homeMenu1.setTitle("我的保函");
        homeMenu1.setDescribe("保函都在这里");

        HomeMainMenuModel homeMenu2 = new HomeMainMenuModel();
        homeMenu2.setPic(R.drawable.icon_menu_favorite);
        homeMenu2.setTitle("我的收藏");
        homeMenu2.setDescribe("收藏过的项目");

        HomeMainMenuModel homeMenu3 = new HomeMainMenuModel();
        homeMenu3.setPic(R.drawable.icon_menu_me);
        homeMenu3.setTitle("个人中心");
        homeMenu3.setDescribe("实名、企业认证");
        mList.add(homeMenu);
        mList.add(homeMenu1);
        mList.add(homeMenu2);
        mList.add(homeMenu3);
        adapter.setItems(mList);
        gridview.setAdapter(adapter);
    }
}
