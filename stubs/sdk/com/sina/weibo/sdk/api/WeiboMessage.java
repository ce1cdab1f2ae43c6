// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.WeiboMessage): the served SDK has another API.
package com.sina.weibo.sdk.api;

/** 只带一个网页的微博（旧版客户端） */
public class WeiboMessage {
    public WebpageObject mediaObject;
}
