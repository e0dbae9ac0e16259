/*
 * Crops a bitmap into a chat-bubble shape: a rounded rectangle plus a small triangular tail on the
 * left or right edge, chosen by the direction passed in. The shape is first painted opaque onto a
 * transparent canvas the size of the source. The source is then drawn over it with SRC_IN, so only
 * pixels inside the shape survive. The direction is part of the disk cache key, so left and right
 * bubbles of the same image are cached separately.
 */
package com.example.baselibrary.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.baselibrary.baseTools.DeviceUtils;

import java.security.MessageDigest;

public class GlideChatTransform extends BitmapTransformation {
    public static final int LEFT = 1;
    public static final int RIGHT = 0;
    /**
     * Only LEFT (1) and RIGHT (0) draw a shape; any other value leaves the canvas empty, so the
     * SRC_IN draw yields a fully transparent bitmap.
     */
    private int mDirect = RIGHT;
    public Context context;

    /**
     * @param direct 气泡三角形方向，LEFT 或 RIGHT
     */
    public GlideChatTransform(int direct, Context context) {
        this.mDirect = direct;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The result always has the source bitmap's own size; outWidth and outHeight are not used.
        Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444); // 创建一个新的空bitmap
        Canvas canvas = new Canvas(newbitmap); // 创建一个画布，newbitmap是用来接收的
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0); // 背景颜色这里设置透明色
        paint.setColor(0xff424242); // 这个颜色不用管随便填
        // Tail sizes scale with height over a base of 150 using integer division: for a
        // 300-pixel-high bitmap h1=24, h2=36, h3=50 and h4=64, so the tail is 24 wide, its base
        // spans y 36 to 64 and its tip sits at y 50.
        int h1 = bitmap.getHeight() * 12 / 150; // 这里这个h1是三角形的宽度
        int h2 = bitmap.getHeight() * 18 / 150;
        int h3 = bitmap.getHeight() * 25 / 150;
        int h4 = bitmap.getHeight() * 32 / 150;
        // When both sides are below the value DeviceUtils.dip2px returns for 150, the scaled sizes
        // are replaced by the fixed base values.
        if (bitmap.getHeight() < DeviceUtils.dip2px(150, context) && bitmap.getWidth() < DeviceUtils.dip2px(150, context)) {
            h1 = 12;
            h2 = 18;
            h3 = 25;
            h4 = 32;
        }

        if (mDirect == RIGHT) {
            // The body stops h1 short of the right edge, and the tail fills that gap with its tip
            // touching x = width.
            canvas.drawRoundRect(0, 0, (bitmap.getWidth() - h1), bitmap.getHeight(), 18, 18, paint); // 后面的为倒圆角参数
            Path path = new Path();
            path.moveTo((bitmap.getWidth() - h1), h2);
            path.lineTo(bitmap.getWidth(), h3);
            path.lineTo((bitmap.getWidth() - h1), h4);
            path.lineTo((bitmap.getWidth() - h1), h2);
            canvas.drawPath(path, paint);

        }
        if (mDirect == LEFT) {

            canvas.drawRoundRect(h1, 0, bitmap.getWidth(), bitmap.getHeight(), 18, 18, paint); // 后面的为倒圆角参数
            Path path = new Path();
            path.moveTo(h1, h2);
            path.lineTo(0, h3);
            path.lineTo(h1, h4);
            path.lineTo(h1, h2);
            canvas.drawPath(path, paint);
        }
        // SRC_IN keeps the source pixels only where the shape left opaque destination pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 获取相交的部分
        canvas.drawBitmap(bitmap, rect, rect, paint); // 将图片画到画布上去
        return newbitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + mDirect).getBytes(CHARSET));
    }
}
