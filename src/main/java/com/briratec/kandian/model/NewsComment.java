/*
 * Holder for one comment; every field, including ID and iParentID, is a public String, so compare
 * them as text.
 */
package com.briratec.kandian.model;

public class NewsComment {
    public String ID;
    public String sContent;
    public String iParentID;
    public String dDatetime;
    public String sPic;
    public String iLike;
    public String iLiked;
    public String sNickName;
    public String iComment;
    public String iIsMine;
    public String iType;
}
