/*
 * Web-page fragment that acts as a home tab and is refreshed through two EventBus subscriptions.
 * It registers with the default bus in onCreate and unregisters in onDestroy, so events reach it
 * only while it exists, and both handlers run on the main thread. A login event, or a
 * HomeIndexEvent whose position is "3", calls the inherited refrush. A back press switches the
 * hosting MainActivity to item 0 instead of leaving.
 */
package com.melnevik.huiyunfu.fragment.safeText;

import android.os.Bundle;

import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.webview.WebBaseFragment;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;
import com.melnevik.huiyunfu.model.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafeTextFragment extends WebBaseFragment {

    private static final String KEY_SAFE_TEXT_FRAGMENT = "SAFE_TEXT_FRAGMENT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids the error EventBus raises when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public String titleName() {
        return "保函";
    }

    @Override
    public void onBackPress() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.changeItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginEvent loginEvent) {
        if (loginEvent != null) {
            refrush();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flushEvent(HomeIndexEvent event) {
        if (event != null) {
            if (event.getPosition().equals("3")) {
                refrush();
            }
        }
    }
}
