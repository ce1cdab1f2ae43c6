// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.constant.WBConstants): the served SDK has another API.
package com.sina.weibo.sdk.constant;

public class WBConstants {
    /** 分享结果码 */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
