/*
 * Member profile holder with public String fields. It is Serializable so it can be passed whole,
 * but it declares no serialVersionUID, so adding or removing fields changes the default one.
 */
package com.briratec.kandian.model;

import java.io.Serializable;

public class MemberModel implements Serializable{
    public String sMemberNo;
    public String sMobile;
    public String sNickName;
    public String iSign;
    public String sPic;
    public String iBalanceCoin;
    public String fBalanceMoney;
    public String sQQOpenID;
    public String sWeixinOpenID;
    public String sWeiboOpenID;
    public String sSex;
    public String dBirthday;
    public String sSignature;
}
