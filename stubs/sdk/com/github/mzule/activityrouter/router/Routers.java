// Stand-in for ActivityRouter's Routers (not served): maps the host of kandian://Name?k=v to an
// activity (or MethodInvoker) and opens it with the query parameters as String extras. The
// routes load once, on first use, through the app's RouterInit.init().
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static final Map<String, Mapping> mappings = new HashMap<>();
    private static boolean initialized;

    private static class Mapping {
        Class<? extends Activity> activity;
        MethodInvoker method;
        ExtraTypes extraTypes;
    }

    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        Mapping mapping = new Mapping();
        mapping.activity = activity;
        mapping.method = method;
        mapping.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        mappings.put(format, mapping);
    }

    private static synchronized Mapping find(Uri uri) {
        if (!initialized) {
            initialized = true;
            RouterInit.init();
        }
        // Only the host is looked up and the path is ignored, whereas ActivityRouter matches the
        // whole format, path segments and :name placeholders included.
        return uri.getHost() == null ? null : mappings.get(uri.getHost());
    }

    private static Bundle extras(Uri uri, Mapping mapping) {
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            // Every value is put as a String, whereas ActivityRouter turns parameters declared as
            // int, long, boolean and the like into extras of those types.
            bundle.putString(mapping.extraTypes.transfer(name), uri.getQueryParameter(name));
        }
        return bundle;
    }

    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        Mapping mapping = find(uri);
        if (mapping == null || mapping.activity == null) {
            return null;
        }
        Intent intent = new Intent(context, mapping.activity);
        intent.putExtras(extras(uri, mapping));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static boolean open(Context context, String url) {
        Uri uri = Uri.parse(url);
        RouterCallback callback = null;
        if (context.getApplicationContext() instanceof RouterCallbackProvider) {
            callback = ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback();
        }
        if (callback != null && callback.beforeOpen(context, uri)) {
            return false;
        }
        boolean opened = false;
        try {
            Mapping mapping = find(uri);
            if (mapping != null && mapping.activity != null) {
                context.startActivity(resolve(context, url));
                opened = true;
            } else if (mapping != null && mapping.method != null) {
                mapping.method.invoke(context, extras(uri, mapping));
                opened = true;
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.error(context, uri, e);
            }
            return false;
        }
        if (callback != null) {
            if (opened) {
                callback.afterOpen(context, uri);
            } else {
                callback.notFound(context, uri);
            }
        }
        return opened;
    }
}
