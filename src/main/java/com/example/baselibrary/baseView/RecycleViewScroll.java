/*
 * A RecyclerView subclass that adds nothing beyond the two-argument constructor used when
 * inflating from an XML layout.
 */
package com.example.baselibrary.baseView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 首页使用的RecyclerView
 */
public class RecycleViewScroll extends RecyclerView {

    public RecycleViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
