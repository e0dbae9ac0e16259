/*
 * Shows one image full screen in a dialog. The URL given at construction is loaded by the shared
 * ImageLoader into a zoomable view when the dialog is created, and a click on that view closes the
 * dialog.
 */
package com.melnevik.huiyunfu.activity.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.example.baselibrary.baseView.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnevik.huiyunfu.R;

public class ImageBigDialog extends Dialog {
    String url;
    Activity context;
    ZoomImageView zoomImageView;

    public ImageBigDialog(Activity context, String url) {
        // Without an explicit theme, the dialog uses the platform's black full-screen theme with
        // no title bar.
        this(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen, url);
    }

    public ImageBigDialog(Activity context, int theme, String url) {
        super(context, theme);
        this.url=url;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_big_image);//布局
        zoomImageView=findViewById(R.id.ziv_big);//图片
        zoomImageView.setImageClickEvent(new ZoomImageView.imageClickEvent() {
            @Override
            public void clickEvent() {
                dismiss();
            }
        });
        // Loading starts only here, so the URL kept since construction is read each time the
        // dialog's content is created.
        ImageLoader.getInstance().displayImage(url,zoomImageView);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
