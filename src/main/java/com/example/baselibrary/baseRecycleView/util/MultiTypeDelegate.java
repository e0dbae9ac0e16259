/*
 * Maps each data item to a view type through the subclass's getItemType, and each registered type
 * to a layout resource, for BaseQuickAdapter.
 */
package com.example.baselibrary.baseRecycleView.util;

import android.util.SparseIntArray;

/**
 * 多类型条目：子类由数据给出类型，registerItemType 登记每种类型的布局
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    /**
     * 数据对应的条目类型
     */
    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(T t) {
        return getItemType(t);
    }

    public final int getLayoutId(int viewType) {
        // SparseIntArray yields 0 for an unregistered type, which is no valid layout, so every
        // type getItemType can return must be registered.
        return layouts.get(viewType);
    }
}
