/*
 * Placeholder view that inflates view_empty_view into itself as a centered vertical column.
 * setData later fills the image, message and button, and wires the button's handler.
 */
package com.melnevik.huiyunfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevik.huiyunfu.R;

/**
 * 空页面：图片、提示文字和按钮
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true places the inflated views inside this layout, which is what lets
        // setData find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_empty_view, this, true);
    }

    public void setData(String text, int image, String buttonText, OnClickListener listener) {
        ((ImageView) findViewById(R.id.empty_iv)).setImageResource(image);
        ((TextView) findViewById(R.id.empty_tv)).setText(text);
        TextView button = findViewById(R.id.empty_bt);
        button.setText(buttonText);
        button.setOnClickListener(listener);
    }
}
