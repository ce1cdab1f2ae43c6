// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception.WeiboException): the served SDK has another API.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
