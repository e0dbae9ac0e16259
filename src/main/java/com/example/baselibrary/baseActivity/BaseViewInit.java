/*
 * Declares a tag getter plus setup callbacks that LifeCycleFragment calls in order.
 */
package com.example.baselibrary.baseActivity;

public interface BaseViewInit {

    String getTAG();
    void setView();
    void initView();
    void initData();
    void setListener();
}
