/*
 * ViewHolder for BaseQuickAdapter rows, with a chained helper that finds a TextView child by id
 * and sets its text.
 */
package com.example.baselibrary.baseRecycleView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseQuickAdapter 的 ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * 设置子控件 viewId（TextView）的文字
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        // Returns the holder so several setText calls can be chained.
        return this;
    }
}
