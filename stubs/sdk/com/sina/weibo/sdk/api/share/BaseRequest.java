// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.BaseRequest): the served SDK has another API.
package com.sina.weibo.sdk.api.share;

/** 发给微博客户端的请求，transaction 唯一标识它，随结果带回 */
public abstract class BaseRequest {
    public String transaction;
}
