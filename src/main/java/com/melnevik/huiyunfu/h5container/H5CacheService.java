/*
 * Process-wide singleton created lazily by getInstance; start launches a new background thread on
 * every call.
 */
package com.melnevik.huiyunfu.h5container;

import android.os.Handler;
import android.os.Looper;

public class H5CacheService {
    /**
     * Volatile, so a thread that passes the unlocked null check sees a fully built instance.
     */
    private static volatile H5CacheService instance;

    private H5CacheService() {
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static H5CacheService getInstance() {
        if (instance == null) {
            synchronized (H5CacheService.class) {
                if (instance == null) {
                    instance = new H5CacheService();
                }
            }
        }
        return instance;
    }

    public void start(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

}
