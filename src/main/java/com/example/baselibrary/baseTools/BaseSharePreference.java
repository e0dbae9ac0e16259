/*
 * Static helpers, meant for subclasses, that read and write ints, floats, longs, booleans, strings
 * and Gson-serialised objects in one private SharedPreferences file named by getSpFileName. Each
 * call opens that file through the Context it is given. The put methods save with apply, which
 * returns before the disk write ends, while removeKey uses commit and reports whether the save
 * succeeded. putModel and getModel work as a pair: a model is stored as JSON text under its key, a
 * null model is stored as an empty string, and getModel turns an empty or missing entry back into
 * null.
 */
package com.example.baselibrary.baseTools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * SP处理基础工具类
 */
public class BaseSharePreference {

    /** Public Functions */
    /* > putShare */
    /**
     * 保存-int-类型Sharepreference
     *
     * @param key
     * @param value
     */
    protected static void putInt(String key, int value, Context context) {
        // Each put builds its own editor and applies it at once, so several puts in a row are
        // separate writes, not one batch.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        // Reads made right after this call already see the new value, because apply updates the
        // in-memory copy before the disk write completes.
        editor.apply();
    }

    /**
     * 保存-String-类型Sharepreference
     *
     * @param key
     * @param value
     */
    protected static void putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * 保存-Float-类型Sharepreference
     *
     * @param key
     * @param value
     */
    protected static void putFloat(String key, float value, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * 保存-Long-类型Sharepreference
     *
     * @param key
     * @param value
     */
    protected static void putLong(String key, long value, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 保存-Boolean-类型Sharepreference
     *
     * @param key
     * @param value
     */
    protected static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 保存-Model-类型Sharepreference
     *
     * @param key
     * @param model
     */
    protected static <T> void putModel(String key, T model, Context context) {
        // A null or empty key turns the call into a no-op, so nothing is written.
        if (!TextUtils.isEmpty(key)) {
            Gson gson = new Gson();
            if (model != null) {
                // Gson uses field names as JSON keys; for example a model with name "a" and age 3
                // becomes {"name":"a","age":3}.
                String value = gson.toJson(model);
                putString(key, value, context);
            } else {
                // A null model is stored as an empty string rather than removing the key, and
                // getModel reads that back as null.
                putString(key, "", context);
            }
        }
    }


    /* > getShare */
    /**
     * 获取-String-类型Sharepreference
     *
     * @param key
     * @return
     */
    protected static String getString(final String key, final String defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored under a different type makes
        // SharedPreferences throw ClassCastException, and the same holds for the other getters
        // below.
        return sp.getString(key, defaultValue);
    }

    /**
     * 获取-Float-类型Sharepreference
     *
     * @param key
     * @param defaultValue
     * @return
     */
    protected static float getFloat(final String key, final float defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * 获取-Long-类型Sharepreference
     *
     * @param key
     * @param defaultValue
     * @return
     */
    protected static long getLong(final String key, final long defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * 获取-Int-类型Sharepreference
     *
     * @param key
     * @param defaultValue
     * @return
     */
    protected static int getInt(final String key, final int defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 获取-Boolean-类型Sharepreference
     *
     * @param key
     * @param defaultValue
     * @return
     */
    protected static boolean getBoolean(final String key, final boolean defaultValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 获取-Model-类型Sharepreference
     *
     * @param key
     * @param cls
     * @return
     */
    protected static <T> T getModel(final String key, Class<T> cls, Context context) {
        // t stays null for an empty key and for a stored value that is empty or missing.
        T t = null;
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            // A missing key reads as the empty default, so it follows the same null path as a
            // stored null model.
            value = getString(key, "", context);

            Gson gson = new Gson();

            if (!TextUtils.isEmpty(value)) {
                // Gson maps the JSON fields back onto cls; text that is not valid JSON for that
                // class makes fromJson throw JsonSyntaxException.
                t = gson.fromJson(value, cls);
            }
        }

        return t;
    }


    /* > removeShare */
    /**
     * remove指定SharedPreferences的key，推荐使用，大多数情况下则足够了
     *
     * @param key
     */
    protected static boolean removeKey(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(getSpFileName(),
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the returned boolean says whether the removal reached
        // storage.
        return settings.edit().remove(key).commit();
    }


    /** Implement Functions */
    /**
     * 获取SP存储Key
     *
     * @return
     */
    public static String getSpFileName() {
        // Every helper in this class uses this one file name, so changing it leaves values saved
        // under the old name unread.
        return "my_app_share_preference_file";
    }

}
