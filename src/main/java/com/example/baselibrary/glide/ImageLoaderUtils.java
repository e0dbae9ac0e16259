/*
 * Static helpers that start Glide loads into ImageViews or bitmap targets, each pairing a source
 * (URL string, resource id, file or bytes) with one option set: rounded corners, circle crop, the
 * chat-bubble transform, original size or shared cache and priority options. Most string-based
 * helpers return without loading when the string is null or empty. Only loadImage goes through
 * addHeader, which swaps in the address from HttpDNS.getTargetUrl and sends HttpDNS.getBaseApiUrl
 * as the host header. GlideUrl requests like these are fetched by the OkHttp loader that
 * MyGlideModule registers.
 */
package com.example.baselibrary.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.example.baselibrary.application.BaseApplication;
import com.example.baselibrary.request.dns.HttpDNS;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageLoaderUtils {
    public static void loadUrlOrPath(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    public static void loadResource(Context context, int res, ImageView iv) {
        Glide.with(context).load(res).into(iv);
    }

    /**
     * Built by the first loadImage call and reused after that, with ALL disk caching and high
     * priority; because the field is public, a value assigned elsewhere is used as is.
     */
    public static RequestOptions defaultOptions;

    public static void loadCornersImg(Context context, int res, ImageView iv, int radius) {
        Glide.with(context).load(res).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(iv);
    }

    public static void loadCornersImg(Context context, String url, ImageView iv, int radius) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(iv);
    }

    public static void loadLocalImage(String file, ImageView iv) {
        Glide.with(iv).load(new File(file)).into(iv);
    }

    public static void loadHomeImage(String file, ImageView iv) {
        if (TextUtils.isEmpty(file)) return;
        Glide.with(iv).load(file).into(iv);
    }

    /**
     * 通过 HttpDNS 的地址加载，并带上原始 host 头
     */
    public static GlideUrl addHeader(String url) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // The header value is the same name that MyGlideModule.HOSTNAME_VERIFIER falls back to, so
        // the certificate can be matched against it rather than against the rewritten address.
        builder.addHeader("host", HttpDNS.getBaseApiUrl());

        return new GlideUrl(HttpDNS.getTargetUrl(url), builder.build());
    }

    public static void loadImage(Context context, String file, ImageView iv) {
        if (TextUtils.isEmpty(file)) return;
        if (defaultOptions == null) {
            defaultOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        }
        Glide.with(context).load(addHeader(file)).apply(defaultOptions).into(iv);
    }

    public static void loadOriginImage(Context context, String file, SimpleTarget<Bitmap> target) {
        if (TextUtils.isEmpty(file)) return;
        // override(SIZE_ORIGINAL) decodes at the source's own pixel size instead of a size derived
        // from the target, so large images produce large bitmaps.
        Glide.with(context).asBitmap().load(file).override(Target.SIZE_ORIGINAL).into(target);
    }

    public static void loadShareImage(String file, SimpleTarget<Bitmap> target) {
        if (TextUtils.isEmpty(file)) return;
        RequestOptions mOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.HIGH);
        // Binding to the application context keeps the load from being cancelled when an activity
        // or fragment stops, and AUTOMATIC lets Glide choose what to cache for the source.
        Glide.with(BaseApplication.getmApplication()).asBitmap().load(file).apply(mOptions).into(target);
    }

    public static void loadCircleImg(Context context, String url, ImageView targetImg) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(targetImg);
    }

    public static void loadCircleClassify(Context context, String url, ImageView targetImg) {
        if (TextUtils.isEmpty(url)) return;
        loadCircleImg(context, url, targetImg);
    }

    public static void loadCircleImg(String url, ImageView targetImg, int newWidth, int newHeight) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(targetImg).load(url).apply(RequestOptions.circleCropTransform().override(newWidth, newHeight)).into(targetImg);
    }

    public static void loadCircleImg(Drawable asDrawable, String url, ImageView targetImg, int newWidth, int newHeight) {
        // A null placeholder or an empty URL falls back to the overload without a placeholder,
        // which in turn returns early on an empty URL.
        if (asDrawable == null || TextUtils.isEmpty(url))
            loadCircleImg(url, targetImg, newWidth, newHeight);
        else
            Glide.with(targetImg).load(url).apply(RequestOptions.circleCropTransform().override(newWidth, newHeight)
                    .placeholder(asDrawable)).into(targetImg);
    }

    public static void loadCircleFile(Context context, String url, ImageView targetImg) {
        Glide.with(context).load(new File(url)).apply(RequestOptions.circleCropTransform()).into(targetImg);
    }

    public static void loadChatImage(Context context, String url, ImageView targetImg, int mDirect) {
        // Each call builds a new GlideChatTransform; pass GlideChatTransform.LEFT or RIGHT,
        // because any other value produces a transparent image.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new GlideChatTransform(mDirect, context))).into(targetImg);
    }

    public static void loadCornersBitmap(Context context, ImageView imageView, int roundedCorner, Bitmap finalBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as PNG, which ignores the quality argument. It is then loaded
        // as bytes so that Glide decodes it and applies RoundedCorners as it would for any other
        // source.
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Glide.with(context).load(baos.toByteArray())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundedCorner))).into(imageView);
    }
}
