/*
 * Titled text item; BusinessPresenter fills one from a JSON reply.
 */
package com.briratec.kandian.model;

public class HelpModel {
    public String iID;
    public String sContent;
    public String sTitle;
}
