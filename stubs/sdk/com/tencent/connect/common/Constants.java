// Stand-in for the Tencent QQ SDK (com.tencent.connect.common.Constants): no QQ SDK is served.
package com.tencent.connect.common;

public class Constants {
    /** 分享到 QQ 好友的请求码 */
    public static final int REQUEST_QQ_SHARE = 10103;
    /** 分享到 QQ 空间的请求码 */
    public static final int REQUEST_QZONE_SHARE = 10104;
}
