/*
 * Encodes a bitmap as JPEG at quality 90 and returns Base64 text.
 */
package com.briratec.kandian.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class UploadFileUtil {
    /** 图片转为 Base64 编码的 JPEG */
    public static String getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // DEFAULT inserts line breaks into the output every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
