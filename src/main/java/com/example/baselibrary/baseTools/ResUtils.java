/*
 * Thin static wrappers reading strings, colors, drawables and pixel dimensions from resources,
 * with the Context passed after the resource id.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源读取
 */
public class ResUtils {

    /**
     * 读取字符串，有参数时按格式填入
     */
    public static String getString(int resId, Context context, Object... formatArgs) {
        // With no format arguments the plain getString is used, so a string containing % is
        // returned as it stands instead of being formatted.
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    public static int getColor(int resId, Context context) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getDimensionPixelSize(int resId, Context context) {
        // Returns a whole pixel count, rounding the dimension while keeping any nonzero value at
        // least 1 pixel.
        return context.getResources().getDimensionPixelSize(resId);
    }
}
