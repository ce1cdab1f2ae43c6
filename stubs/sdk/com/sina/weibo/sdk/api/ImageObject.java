// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.ImageObject): the served SDK has another API.
package com.sina.weibo.sdk.api;

/** 分享的图片（编码后的字节） */
public class ImageObject {
    public byte[] imageData;
}
