/*
 * Converts dp to pixels using the screen density. Adding 0.5 before truncation rounds, so 3dp at
 * density 2.75 gives 8.25 + 0.5, which truncates to 8.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;

/**
 * 设备尺寸工具
 */
public class DeviceUtils {

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(float dpValue, Context context) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
