/*
 * Plain data holder for a full news article: the String-typed fields of a list entry plus
 * sContent, sSource, dPublishDate, sAutor, iFavorited, iReadCoin and iShareReadCoin.
 */
package com.briratec.kandian.model;

public class NewsDetail {
    public String iID;
    public String sTitle;
    public String sSource;
    public String sPic;
    public String iComment;
    public String iLiked;
    public String iLike;
    public String dPublishDate;
    public String iVPV;
    public String sContent;
    public String iReadCoin;
    public String iFavorited;
    public String sTag1;
    public String sTag2;
    public String sTag3;
    public String sAutor;
    public String iShareReadCoin;
}
