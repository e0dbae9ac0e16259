/*
 * Activity version of the image dialog: it shows the image whose URL arrives in the IMAGE_URL
 * intent extra, using the same layout and zoom view, and finishes at once when there is no intent.
 */
package com.melnevik.huiyunfu.activity.image;

import android.os.Bundle;

import com.example.baselibrary.baseActivity.BaseNormalActivity;
import com.example.baselibrary.baseView.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnevik.huiyunfu.R;

public class ShowImageActivity extends BaseNormalActivity {
    private static final String KEY_SHOW_IMAGE_ACTIVITY = "SHOW_IMAGE_ACTIVITY";
    /**
     * Extra key that callers use to pass the image URL; it is read once, in onCreate.
     */
    public static final String IMAGE_URL="IMAGE_URL";
    String url;
    ZoomImageView zoomImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            //初始化界面
            zoomImageView=findViewById(R.id.ziv_big);
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra(IMAGE_URL),zoomImageView);
        }else{
            finish();
        }
    }

    @Override
    protected int getContentLayout() {
        // Same layout as ImageBigDialog, which is why the zoom view is found by ziv_big.
        return R.layout.activity_show_big_image;
    }

    @Override
    public String getTAG() {
        return KEY_SHOW_IMAGE_ACTIVITY;
    }
}
