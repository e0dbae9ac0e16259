/*
 * Keeps a static reference to the running application, assigned in onCreate, and a registry that
 * maps string tags to AppCompatActivity instances so code can look an activity up by tag; callers
 * add and remove entries themselves.
 */
package com.example.baselibrary.application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {
    public static BaseApplication mApplication;
    /**
     * Created lazily by the first addActivity call, so lookups and removals before that see no
     * entries and return null or do nothing.
     */
    private Map<String ,AppCompatActivity> activityMap;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    /**
     * 单例
     * @return mApplication
     */
    public static BaseApplication getmApplication() {
        if (mApplication == null){
            mApplication = new BaseApplication();
        }
        return mApplication;
    }

    /**
     * 返回一个Activity
     * @param tag Activity相关标签
     * @return 返回一个Activity
     */
    public AppCompatActivity getActivityByTag(String tag) {
        if (activityMap != null && activityMap.containsKey(tag)) {
            return activityMap.get(tag);
        } else {
            return null;
        }
    }

    /**
     * 添加一个Activity到管理器
     * @param tag Activity相关标签
     * @param activity Activity,为AppCompatActivity
     */
    public void addActivity(String tag, AppCompatActivity activity) {
        if (activityMap == null) {
            activityMap = new HashMap<>();
        }

        activityMap.put(tag, activity);
    }

    /**
     * 从管理器中移除一个Activity
     * @param tag Acticity相关标签
     * @param activity Activity,为AppCompatActivity
     */
    public void removeActivity(String tag, AppCompatActivity activity) {
        if (activityMap != null) {
            // The two-argument remove deletes the entry only while the tag still maps to this same
            // activity, so a newer activity stored under the tag survives an older one's removal.
            activityMap.remove(tag, activity);
        }
    }
}
