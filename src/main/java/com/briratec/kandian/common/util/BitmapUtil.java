/*
 * Bitmap helpers: PNG encoding to bytes, a 400 by 400 QR code, an image download on a worker
 * thread reported through a Handler, and scaling to a width with an optional centred 4:3 crop.
 */
package com.briratec.kandian.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 生成二维码图片 */
    public static Bitmap createQRImage(String content) {
        try {
            int size = 400;
            // Any failure while encoding makes the method return null instead of throwing.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: index y * size + x, so pixel x=3, y=2 is entry 803.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 在子线程下载图片，完成后发送 what=8 的消息，obj 为图片，失败时为 null
     */
    public static void getImage(final String url, Context context, final Handler handler, Object tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connect timeout is set here.
                    conn.setConnectTimeout(NetWorkRequest.timeout);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                }
                // Sent from the worker thread; the Handler delivers it on its own looper.
                Message msg = handler.obtainMessage(8, bitmap);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** 按宽度缩放并裁成 4:3 的缩略图 */
    public static Bitmap scaleBitmapByWidth(Bitmap bitmap, int width) {
        Bitmap scaled = scaleBitmapByWidthCommon(bitmap, width);
        // Caps the height at three quarters of the width: a 400x600 scaled image gets height 300,
        // cropped from y=150; a shorter image keeps its own height.
        int height = Math.min(scaled.getHeight(), width * 3 / 4);
        return Bitmap.createBitmap(scaled, 0, (scaled.getHeight() - height) / 2, width, height);
    }

    /** 按宽度等比缩放 */
    public static Bitmap scaleBitmapByWidthCommon(Bitmap bitmap, int width) {
        // Keeps the aspect ratio with integer math and at least 1 pixel, e.g. 1000x750 at width
        // 400 gives height 300.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
