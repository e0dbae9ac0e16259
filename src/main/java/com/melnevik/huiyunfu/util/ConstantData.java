/*
 * One process-wide static string shared by its writers and readers, starting empty.
 */
package com.melnevik.huiyunfu.util;

/**
 * h5页面之间传递的数据（openSecWeb、setExtraData 写入，getExtraData 读出）
 */
public class ConstantData {
    public static String TEMP_DATA = "";
}
