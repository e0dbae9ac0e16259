/*
 * Base activity that registers itself with the application under getTAG() when created and
 * unregisters when destroyed. It runs its init steps once, the first time content is set.
 * Subclasses may override initSteps to reorder or drop steps, as BaseNormalActivity does.
 */
package com.example.baselibrary.baseActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.baselibrary.application.BaseApplication;

/**
 * 可生命周期管理的Activity-基础类
 * 子类设置布局后，按LifeCycleFragment的顺序执行一次 initData、initView、setView、setListener
 */
public abstract class LifeFragmentCycleActivity extends AppCompatActivity implements BaseViewInit {

    /**
     * Set on the first onContentChanged and never reset, so a later setContentView does not repeat
     * initData, initView, setView and setListener for this instance.
     */
    private boolean isViewInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getmApplication().addActivity(getTAG(), this);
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
    protected void onDestroy() {
        BaseApplication.getmApplication().removeActivity(getTAG(), this);
        super.onDestroy();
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
