/*
 * Tag entry: two public string fields plus the boolean bEdit flag.
 */
package com.briratec.kandian.model;

public class KdTag {
    public String sTag;
    public String iMyTag;
    public boolean bEdit;//是否处于编辑状态
}
