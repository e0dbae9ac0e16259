/*
 * Checks that a string is non-empty and made only of ASCII digits 0-9. Null gives false, as does
 * any sign, space or decimal point.
 */
package com.example.baselibrary.baseTools;

import android.text.TextUtils;

/**
 * 校验工具
 */
public class ValidateTools {

    /**
     * 是否只含数字（空字符串为false）
     */
    public static boolean isNumOnly(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }
}
