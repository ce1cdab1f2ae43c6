/*
 * Plain data holder for one news entry. Every field is a public String, so any numeric value must
 * be parsed before use; pictures and tags come in three numbered slots.
 */
package com.briratec.kandian.model;

public class KdNews {
    public String iID;
    public String sTitle;
    public String sUrl;
    public String sPic;
    public String sPic2;
    public String sPic3;
    public String iComment;
    public String iLiked;
    public String iLike;
    public String iVPV;
    public String sTag1;
    public String sTag2;
    public String sTag3;
    public String iContentID;
    public String iContentType;
    public String iShowType;
}
