// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.utils.Utility): the served SDK has another API.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** 每次不同的标识（32 位十六进制） */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
