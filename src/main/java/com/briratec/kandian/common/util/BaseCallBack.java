/*
 * Callback contract for OKHttpUtil.requestGet. OnRequestBefore runs on the calling thread before
 * the call is queued, while onFailure, onResponse, onSuccess and onEror run on the main thread,
 * with onResponse always before onSuccess or onEror. requestGet never calls inProgress.
 */
package com.briratec.kandian.common.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OKHttpUtil 的回调，在主线程执行
 */
public abstract class BaseCallBack<T> {
    protected abstract void OnRequestBefore(Request request);

    protected abstract void onFailure(Call call, IOException e);

    protected abstract void onSuccess(Call call, Response response, T t);

    protected abstract void onResponse(Response response);

    protected abstract void onEror(Call call, int statusCode, Exception e);

    protected abstract void inProgress(int progress, long total, int id);
}
