/*
 * Plain holder of four public String fields: sPic, sNickName, sMobile, dDatetime.
 */
package com.briratec.kandian.model;

public class Student {
    public String sPic;
    public String sNickName;
    public String sMobile;
    public String dDatetime;
}
