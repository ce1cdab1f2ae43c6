/*
 * MD5 hex digests of a string's UTF-8 bytes, in full and shortened forms.
 */
package com.briratec.kandian.common.util;

import java.security.MessageDigest;

public class MD5Util {
    /** 32位小写MD5 */
    public static String getMD5For32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes in 00 to ff, always two lowercase digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 16位MD5：32位结果的中间16位 */
    public static String getMD5For16(String str) {
        // Characters 8 through 23 of the 32-character digest.
        return getMD5For32(str).substring(8, 24);
    }
}
