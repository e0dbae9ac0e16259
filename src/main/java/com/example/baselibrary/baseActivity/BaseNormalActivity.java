/*
 * Base for plain screens: onCreate sets the layout from getContentLayout unless it returns 0.
 * setContentView then triggers the parent's one-time init, which here runs initView, setView and
 * setListener but skips initData.
 */
package com.example.baselibrary.baseActivity;

import android.os.Bundle;

/**
 * 普通页面的基础Activity：设置 getContentLayout() 的布局（为0时由子类自己设置），
 * 然后执行 initView、setView、setListener。不调用 initData，需要时由子类自己调用。
 */
public abstract class BaseNormalActivity extends LifeFragmentCycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentLayout() != 0) {
            setContentView(getContentLayout());
        }
    }

    @Override
    protected void initSteps() {
        initView();
        setView();
        setListener();
    }

    protected abstract int getContentLayout();
}
