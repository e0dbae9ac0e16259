/*
 * Base fragment that inflates its layout once and reuses that view when the fragment manager asks
 * for a view again, running initView, initAction and initData only after the first inflation. Each
 * instance registers with EventBus from onCreate to onDestroy and gets a random tag that
 * BaseNormalFragmentActivity uses as its transaction and back stack name. Navigation goes through
 * the host activity: startFragment builds and pushes another fragment, finish pops the back stack,
 * and startActivity is handed to the host.
 */
package com.example.baselibrary.baseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.baselibrary.baseActivity.BaseNormalFragmentActivity;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment  extends Fragment {

    /**
     * A fresh UUID for each instance, so two instances of the same class get distinct tags.
     */
    protected String fragmentTag = UUID.randomUUID().toString();
    protected View contentView = null;
    protected BaseNormalFragmentActivity activity = null;
    protected boolean isFirstLoad = true;
    private static final String KEY_BASE_FRAGMENT = "BASE_FRAGMENT";
    private long lastClickTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getContentLayout(), container, false);
            isFirstLoad = true;
        } else {
            isFirstLoad = false;
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering a class with no @Subscribe method; the onEvent(Object)
        // below gives every subclass one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped when the cached view was reused, so returning from the back stack does not
        // rebuild views or reload data.
        if (isFirstLoad) {
            initView();
            initAction();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    protected abstract int getContentLayout();

    protected void initView() {
    }

    protected void initAction() {
    }

    protected void initData() {

    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has inflated the layout.
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public boolean startFragment(Class<?> clazz, @Nullable Bundle args) {
        try {
            // clazz must name a BaseFragment subclass with a public no-argument constructor;
            // reflection failures are printed and the method returns false.
            BaseFragment fragment = (BaseFragment) clazz.newInstance();
            if (args!=null){
                fragment.setArguments(args);
            }
            activity.changeFragment(fragment,true);
            return true;
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseNormalFragmentActivity, since navigation calls go through this
        // field.
        this.activity = (BaseNormalFragmentActivity) activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void finish() {
        // Pops the host's back stack instead of closing the activity.
        activity.popBack();
    }

    @Subscribe
    public void onEvent(Object msg) {
    }

    protected boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A call within 1000 ms of the last accepted click counts as a repeat and leaves
        // lastClickTime unchanged: clicks at 0, 600 and 1200 ms give false, true, false, each
        // measured from 0.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
