/*
 * Builds each banner page as a new ImageView. The view takes the screen width, with its height
 * scaled by the ratio given at construction. It shows the placeholder until the loader replaces
 * it, and a tap opens the banner's link as a normal web page.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.baselibrary.baseAdapter.BaseliAdapter;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.model.BannerModel;
import com.melnevik.huiyunfu.util.JumpManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页banner：每个 BannerModel 一张图，宽为屏幕宽，高按 width:height 比例；
 * 没有图片地址时显示占位图，点击打开 banner 的页面
 */
public class DynamicBannersViewFlowAdapter extends BaseliAdapter {
    Activity activity;
    int width, height;

    public DynamicBannersViewFlowAdapter(Activity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call creates a new view.
        ImageView imageView = new ImageView(activity);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 pixel screen with width 750 and height 300 gives 1080 * 300 / 750 = 432
        // pixels. Integer division drops any remainder, and width must not be 0.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth * height / width));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.view_banner_placeholder);
        final BannerModel model = (BannerModel) items.get(position);
        if (!TextUtils.isEmpty(model.getImgUrl())) {
            ImageLoader.getInstance().displayImage(model.getImgUrl(), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link ignores taps.
                if (!TextUtils.isEmpty(model.getLinkUrl())) {
                    JumpManager.jumpNormalWeb(activity, model.getLinkUrl());
                }
            }
        });
        return imageView;
    }
}
