/*
 * Holds openId, nickname and accessToken strings as plain public fields.
 */
package com.briratec.kandian.model;

public class PlatformModel {
    public String openId;
    public String nickname;
    public String accessToken;
}
