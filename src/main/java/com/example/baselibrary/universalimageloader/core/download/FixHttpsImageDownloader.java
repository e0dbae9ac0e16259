/*
 * Image downloader for universal-image-loader that takes the library's default connection. For
 * HTTPS only, it replaces the host name check with MyGlideModule.HOSTNAME_VERIFIER.
 */
package com.example.baselibrary.universalimageloader.core.download;

import android.content.Context;

import com.example.baselibrary.glide.MyGlideModule;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * universal-image-loader 的下载器，https 图片地址经 HttpDNS 解析成 IP 时，证书按原始 host 校验
 * （同 MyGlideModule 的校验），证书本身仍按系统信任校验。
 */
public class FixHttpsImageDownloader extends BaseImageDownloader {

    public FixHttpsImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Plain HTTP connections are returned unchanged.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(MyGlideModule.HOSTNAME_VERIFIER);
        }
        return connection;
    }
}
