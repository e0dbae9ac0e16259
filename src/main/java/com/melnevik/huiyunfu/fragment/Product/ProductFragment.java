/*
 * Shows a web page as a home-type tab, sends back presses to the first main tab, and reloads the
 * page when a HomeIndexEvent with position "2" arrives on the main thread.
 */
package com.melnevik.huiyunfu.fragment.Product;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.webview.WebBaseFragment;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends WebBaseFragment {
    private static final String KEY_PRODUCT_FRAGMENT = "PRODUCT_FRAGMENT";

    @Override
    public String titleName() {
        return "项目";
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBackPress() {
        ((MainActivity) getActivity()).changeItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flushEvent(HomeIndexEvent eventHome) {
        // Events for any other position are ignored.
        if (eventHome != null && eventHome.getPosition().equals("2")) {
            refrush();
        }
    }

}
