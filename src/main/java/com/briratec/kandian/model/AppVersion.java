/*
 * Plain holder of app version fields, all kept as public strings.
 */
package com.briratec.kandian.model;

public class AppVersion {
    public String iVersion;
    public String sVersion;
    public String sContent;
    public String dReleaseDate;
    public String sFile;
}
