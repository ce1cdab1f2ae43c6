/*
 * Plain data holder for one video item. All fields are public Strings, including dPublishDate and
 * the i-prefixed ones, so callers must parse them before comparing or counting; tags come in three
 * numbered slots.
 */
package com.briratec.kandian.model;

public class KdVideo {
    public String iID;
    public String sTitle;
    public String sUrl;
    public String sPic;
    public String sTime;
    public String sSize;
    public String sSource;
    public String iComment;
    public String iLiked;
    public String iLike;
    public String iVPV;
    public String dPublishDate;
    public String iReadCoin;
    public String iShareReadCoin;
    public String sTag1;
    public String sTag2;
    public String sTag3;
    public String iContentID;
    public String iContentType;
    public String iFavorited;
    public String sContent;
    public String sAutor;
}
