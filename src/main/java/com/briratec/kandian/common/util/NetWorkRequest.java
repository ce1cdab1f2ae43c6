/*
 * Shared service settings held in mutable statics; timeout is read by BitmapUtil on each download
 * and by OKHttpUtil only when init builds its client.
 */
package com.briratec.kandian.common.util;

/**
 * 接口地址与 SOAP 头的用户名、密码。
 * baseUrl 默认指向本机的替身服务器（stubs/server），可用系统属性 kandian.baseUrl 改写。
 */
public class NetWorkRequest {
    public static String nameSpace = "http://tempuri.org/";
    public static String baseUrl = System.getProperty("kandian.baseUrl", "http://127.0.0.1:8090/KanDianService.asmx");
    public static String userName = "kandian";
    public static String passWord = "kandian123";
    /** 超时时间(毫秒) */
    public static int timeout = 30000;
}
