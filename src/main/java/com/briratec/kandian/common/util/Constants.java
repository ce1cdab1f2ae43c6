/*
 * Reward threshold of ten seconds, in milliseconds.
 */
package com.briratec.kandian.common.util;

public class Constants {
    /** 阅读、观看多久后可获得奖励（毫秒） */
    public static final long GETREWARDNEEDTIMEMILLS = 10 * 1000L;
}
