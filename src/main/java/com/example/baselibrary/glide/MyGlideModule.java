/*
 * Configures the app-wide Glide instance with a 100 MiB in-memory resource cache and an OkHttp
 * client that fetches every GlideUrl, with long timeouts, retries and a custom hostname check.
 * Glide's annotation processor picks up the annotated class and calls applyOptions and
 * registerComponents when Glide is first initialised.
 */
package com.example.baselibrary.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.example.baselibrary.request.dns.HttpDNS;

import okhttp3.OkHttpClient;

/**
 * 由 Glide 的注解处理器生成注册代码
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    public static final int MEMORY_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * 校验请求主机名，经 HttpDNS 解析的地址按原始 host 校验（FixHttpsImageDownloader 同用）
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Accepts when the platform's default verifier accepts the requested hostname.
            // Otherwise it checks the same session against the name from HttpDNS.getBaseApiUrl,
            // and rejects when that name is null or empty.
            HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (verifier.verify(hostname, sslSession)) {
                return true;
            }
            String host = HttpDNS.getBaseApiUrl();
            return host != null && !host.isEmpty() && verifier.verify(host, sslSession);
        }
    };

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));//设置自定义的内存大小
    }

    /**
     * 这里使用okhttp，也就是导入的依赖
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Connect, read and write each time out after 600 seconds, and retryOnConnectionFailure
        // lets OkHttp retry a failed connection attempt.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .hostnameVerifier(HOSTNAME_VERIFIER)
                .build();
        // replace drops Glide's default GlideUrl-to-InputStream loaders, so every GlideUrl load,
        // including those built by ImageLoaderUtils.addHeader, uses this client and its verifier.
        registry.replace(GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }

    /**
     * 不解析清单中的模块
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
