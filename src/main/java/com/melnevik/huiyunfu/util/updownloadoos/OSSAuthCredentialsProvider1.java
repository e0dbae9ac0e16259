package com.melnevik.huiyunfu.util.updownloadoos;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

/**
 * 从应用的 STS 令牌地址取 OSS 临时凭证(应答按 SDK 的格式解析)
 */
public class OSSAuthCredentialsProvider1 extends OSSAuthCredentialsProvider {

    public OSSAuthCredentialsProvider1(String authServerUrl) {
        super(authServerUrl);
    }
}
