/*
 * Sets up the app process: onCreate stores the running instance in a static field, then configures
 * the Universal Image Loader singleton with default display options and size-bounded caches, and
 * then starts X5 web core initialization through QbSdk with a callback that logs when it finishes.
 */
package com.melnevik.huiyunfu.application;

import android.graphics.Bitmap;

import com.example.baselibrary.application.BaseApplication;
import com.example.baselibrary.baseTools.Logs;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.example.baselibrary.universalimageloader.core.download.FixHttpsImageDownloader;
import com.tencent.smtt.sdk.QbSdk;

public class HuiyunApplication extends BaseApplication {
    public static HuiyunApplication huiyunApplication;

    /**
     * Returns the instance that onCreate stored.
     */
    public static HuiyunApplication getInstance() {
        if (huiyunApplication == null) {
            huiyunApplication = new HuiyunApplication();
        }
        return huiyunApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before init runs, so code reached from init can already use getInstance.
        huiyunApplication = this;
        init();
        initX5();
    }

    public void init() {
        initImageLoaderConfig();
    }

    /**
     * 初始化图片加载库
     *
     */
    private void initImageLoaderConfig() {
        // These become the default options for every display call that passes none of its own.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.resetViewBeforeLoading(false);//默认设置下图片加载前是否重置、复位
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);//设置最适合的采样率
        builder.bitmapConfig(Bitmap.Config.RGB_565);//此模式可以比默认节省一半的内存
        //实际加载选项
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        // 10 × 1,048,576 = 10,485,760 bytes of memory cache.
        configBuilder.memoryCacheSize(10 * (1024 * 1024));//内存缓存大小
        // 50 × 1,048,576 = 52,428,800 bytes of disk cache.
        configBuilder.diskCacheSize(50 * (1024 * 1024));//磁盘缓存大小
        configBuilder.diskCacheFileCount(100);//最多缓存的图片数
        // Disk cache files are named by the MD5 hash of the image URL.
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        configBuilder.imageDownloader(new FixHttpsImageDownloader(this));
        configBuilder.defaultDisplayImageOptions(builder.build());
        // ImageLoader must be initialized once here before any display call in the app.
        ImageLoader.getInstance().init(configBuilder.build());
    }

    /**
     * 初始化x5内核
     */
    public void initX5(){
        // Initialization runs asynchronously; the callbacks report when the core and the view
        // layer are ready.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            //x5內核初始化接口
            @Override
            public void onViewInitFinished(boolean b) {
                Logs.e("lgb", "加载内核成功");
            }
        });
    }
}
