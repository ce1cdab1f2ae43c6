/*
 * Sends GET requests through one shared OkHttpClient and hands the results to a BaseCallBack on
 * the main thread. init must run before any request, since it builds both the client and the
 * main-thread Handler, and a later timeout change only takes effect on the next init. Requests
 * aimed at the WeChat API host are redirected to wxApiHost, keeping their path and query.
 */
package com.briratec.kandian.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 的 GET 请求。微信接口的地址由 wxApiHost 指向本机的替身服务器
 * （系统属性 kandian.wxApiHost 可改写）。
 */
public class OKHttpUtil {
    private static final String WX_API = "https://api.weixin.qq.com";
    public static String wxApiHost = System.getProperty("kandian.wxApiHost", "http://127.0.0.1:8090");
    private static OkHttpClient client;
    private static Handler handler;

    public static void init(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(NetWorkRequest.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(NetWorkRequest.timeout, TimeUnit.MILLISECONDS)
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    public static <T> void requestGet(String url, final BaseCallBack<T> callBack) {
        if (url.startsWith(WX_API)) {
            // Only the host prefix is swapped, so a path such as /sns/userinfo and its query are
            // kept.
            url = wxApiHost + url.substring(WX_API.length());
        }
        final Request request = new Request.Builder().url(url).get().build();
        // Runs on the caller's thread, before the call is queued.
        callBack.OnRequestBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read on OkHttp's worker thread, keeping the I/O off the main thread;
                // onSuccess receives this text cast to T.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(response);
                        if (response.isSuccessful()) {
                            callBack.onSuccess(call, response, (T) body);
                        } else {
                            // Codes outside 2xx go to onEror with a null exception; onResponse has
                            // already run for both outcomes.
                            callBack.onEror(call, response.code(), null);
                        }
                    }
                });
            }
        });
    }
}
