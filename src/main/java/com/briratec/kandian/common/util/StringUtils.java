/*
 * Resolves a string resource through the application context, needing no Activity.
 */
package com.briratec.kandian.common.util;

import com.briratec.kandian.common.global.BaseApplication;

public class StringUtils {
    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
