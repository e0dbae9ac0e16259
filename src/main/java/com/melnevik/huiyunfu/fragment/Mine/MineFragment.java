/*
 * Web page tab that reloads itself on two bus events: any non-null login event, or a home index
 * event for position "4". The back key switches to the first main tab instead of leaving.
 */
package com.melnevik.huiyunfu.fragment.Mine;

import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.webview.WebBaseFragment;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;
import com.melnevik.huiyunfu.model.event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “我的” tab，h5页面（BaseFragment 已在总线上注册），登录后及首页索引事件为 "4" 时刷新，返回时切回首页
 */
public class MineFragment extends WebBaseFragment {

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public String titleName() {
        return "我的";
    }

    /**
     * The host must be MainActivity; any other host makes this cast throw.
     */
    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).changeItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginEvent loginEvent) {
        if (loginEvent != null) {
            refrush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flushEvent(HomeIndexEvent event) {
        // Only the exact string "4" matches.
        if (event != null && event.getPosition().equals("4")) {
            refrush();
        }
    }
}
