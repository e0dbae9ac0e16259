/*
 * One fixed web address that carries an os=android query parameter.
 */
package com.melnevik.huiyunfu.util;

public class ServiceCode {
    public static final String DemoURL = "http://192.168.43.8:8080/#/?os=android";
}
