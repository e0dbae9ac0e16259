package com.example.baselibrary.baseActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.baselibrary.application.BaseApplication;
import com.example.baselibrary.baseInterface.OnEventable;
import com.example.baselibrary.baseTools.Logs;

import org.greenrobot.eventbus.EventBus;

/**
 * 可生命周期管理的Activity-基础类
 * 子类设置布局后，按LifeCycleFragment的顺序执行一次 initData、initView、setView、setListener
 */
public abstract class LifeFragmentCycleActivity extends AppCompatActivity implements BaseViewInit, OnEventable {

    private boolean isViewInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEventable must return the same value in onDestroy, or registration and unregistration
        // do not pair up.
        if (isEventable()) {
            EventBus.getDefault().register(this);
        }
        BaseApplication.getmApplication().addActivity(getTAG(), this);
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onCreate");
        }
    }

    /**
     * setContentView之后回调，布局已设置，只初始化一次
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (!isViewInit) {
            isViewInit = true;
            initSteps();
        }
    }

    /**
     * 布局设置后的初始化步骤：数据在视图之前准备好
     */
    protected void initSteps() {
        initData();
        initView();
        setView();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onStart");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onResume");
        }
    }

    @Override
    protected void onPause() {
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onStop");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (isEventable()) {
            EventBus.getDefault().unregister(this);
        }
        BaseApplication.getmApplication().removeActivity(getTAG(), this);
        if (isOutPrintLifeCycle()) {
            Logs.i(getTAG(), "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public boolean isEventable() {
        return false;
    }

    @Override
    public void postEventData(Object data) {
        // Null data is dropped rather than posted.
        if (data != null) {
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Override to return true to log each lifecycle callback under getTAG().
     */
    public boolean isOutPrintLifeCycle() {
        return false;
    }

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
}
