/*
 * Inflates view_normal_top_title into itself, looks up the title text once in the constructor, and
 * makes the back button finish the hosting activity. setCenter only forwards to setTitleText.
 */
package com.melnevik.huiyunfu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnevik.huiyunfu.R;

/**
 * 普通标题栏：左侧返回（top_iv_back，默认关闭所在页面），中间标题
 */
public class NormalTopTitle extends RelativeLayout {
    private TextView titleTv;

    public NormalTopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_normal_top_title, this, true);
        titleTv = findViewById(R.id.top_tv_title);
        // The context must be an Activity, as it is when the view is inflated from an activity
        // layout; a wrapped context would make this cast throw on click.
        findViewById(R.id.top_iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    public void setCenter(String text) {
        setTitleText(text);
    }
}
