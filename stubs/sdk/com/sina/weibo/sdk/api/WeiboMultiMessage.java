// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): the served SDK has another API.
package com.sina.weibo.sdk.api;

/** 一条微博：文字、图片、网页可同时带 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
