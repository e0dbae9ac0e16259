/*
 * Base fragment for screens built through the BaseViewInit callbacks: on every onActivityCreated
 * it runs initData, initView, setView and setListener in that order. It tracks whether it is
 * active, true from onResume until onPause and toggled by hide and show, and marks itself
 * destroyed in onDestroy. EventBus registration and lifecycle logging stay off unless a subclass
 * overrides isEventable or isOutPrintLifeCycle to return true.
 */
package com.example.baselibrary.baseFragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.baselibrary.baseActivity.BaseViewInit;
import com.example.baselibrary.baseInterface.OnEventable;
import com.example.baselibrary.baseTools.Logs;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础fragment
 */

public abstract class LifeCycleFragment extends Fragment implements BaseViewInit, OnEventable {
    private boolean isInit = false;
    private boolean isActived;
    private boolean isDestroy;
    private boolean isAddToBackStack;

    /**
     * Every constructed instance starts with isInit true; only setInit changes it.
     */
    public LifeCycleFragment() {
        super();
        isInit = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onActivityCreated");
        }


        // Unlike BaseFragment there is no first-load guard, so these run again each time
        // onActivityCreated is called, including after the view is recreated.
        initData();
        initView();
        setView();
        setListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onAttach");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEventable must return the same value here and in onDestroy so registration and
        // unregistration pair up, and a subclass returning true needs a @Subscribe method or
        // EventBus rejects the register.
        if (isEventable()) {
            EventBus.getDefault().register(this);
        }
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onCreate");
        }

    }

    @Override
    public boolean isEventable() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onDestroyView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onDetach");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isActived = true;
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onResume");
        }
    }

    /**
     * 注意addToBackStack对离开当前界面的影响
     * 例如，当前页面PageA，进入Page7之后,然后再进入Page7B之后。
     * PageB离开之后，不会再执行onPause等生命周期操作，只会执行此方法
     *
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not call onPause or onResume, so the active flag follows
        // visibility here instead.
        this.isActived = !hidden;
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onPause() {
        // Cleared before the super call, so isActived is already false while the pause runs.
        this.isActived = false;
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onPause");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        this.isDestroy = true;
        if (isEventable()) {
            EventBus.getDefault().unregister(this);
        }
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onStart");
        }
    }

    @Override
    public void onStop() {
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onStop");
        }
        super.onStop();
    }


    /**
     * Switch for the Logs.i calls in each lifecycle method; off by default.
     */
    public boolean isOutPrintLifeCycle() {
        return false;
    }

    public boolean isActived() {
        return isActived;
    }

    public void setActived(boolean isActived) {
        this.isActived = isActived;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean isDestroy) {
        this.isDestroy = isDestroy;
    }

    public abstract String getTAG();

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void postEventData(Object data) {
        // Null data is dropped without posting.
        if (data != null) {
            EventBus.getDefault().post(data);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isAddToBackStack() {
        return isAddToBackStack;
    }

    public void setAddToBackStack(boolean isAddToBackStack) {
        this.isAddToBackStack = isAddToBackStack;
    }
}
