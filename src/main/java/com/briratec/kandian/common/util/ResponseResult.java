/*
 * Reads fields from the service's JSON envelope, parsing the whole string again on each call, and
 * maps Data with Gson either as one object or as a list.
 */
package com.briratec.kandian.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 解析接口返回的 JSON：{"Status":"0","Des":"…","RecordCount":N,"Data":…}
 */
public class ResponseResult {
    private static Gson gson = new Gson();

    public static String getStatus(String json) throws JSONException {
        // getString throws JSONException when Status is missing, whereas optString in getDes
        // returns an empty string.
        return new JSONObject(json).getString("Status");
    }

    public static String getDes(String json) throws JSONException {
        return new JSONObject(json).optString("Des");
    }

    public static int getRecordCount(String json) throws JSONException {
        return new JSONObject(json).getInt("RecordCount");
    }

    public static <T> T toModel(Class<T> cls, String json) throws JSONException {
        // Data is turned back into text for Gson; if Data is not an object, getJSONObject throws
        // JSONException.
        return gson.fromJson(new JSONObject(json).getJSONObject("Data").toString(), cls);
    }

    public static <T> List<T> toList(Class<T> cls, String json) throws JSONException {
        String data = new JSONObject(json).getJSONArray("Data").toString();
        // TypeToken.getParameterized builds the List-of-cls type at runtime, because a generic
        // List<T> is erased.
        return gson.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
    }
}
