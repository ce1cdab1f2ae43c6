/*
 * Lets the user crop a profile picture and upload it. The image arrives as intent extras:
 * "imgpath" and "openType", where 0 means a content Uri and 1 means a file path. Setup decodes the
 * image into the MatrixImageView; if decoding runs out of memory, it retries with a downsampled,
 * lower-colour decode. On confirm, the crop is shrunk by 1/saleSize, size-checked and
 * base64-encoded, then sent as a SOAP call on an IO thread. Success posts "ShowFilePath,FilePath"
 * to BaseApplication.commonEventBus and finishes; onDestroy dismisses the dialog and cancels any
 * running upload.
 */
package com.briratec.kandian.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.DensityUtil;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.common.util.UploadFileUtil;
import com.briratec.kandian.common.widget.LoadingDialog;
import com.briratec.kandian.common.widget.MatrixImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置头像
 *         key：openType：打开的方式 如相机直接截取或从相册选择
 */
public class CropHeadAct extends Activity {

    /**
     * Holds the "imgpath" extra, a content Uri string when openType is 0 and a file path when it
     * is 1.
     */
    private String sImgPath = "";

    private static final int IMAGE_CUT = 2;

    // 选择图片
    private static final int IMAGE_SELECT = 1;

    /**
     * Loading dialog shared by showLoadingDialog, hideLoadingDialog and onDestroy; it is null once
     * hidden.
     */
    private android.app.Dialog dialog;

    private Button cancelBtn, sureBtn;
    private MatrixImageView choose_img;
    /**
     * Cropped bitmap from the last confirm tap, replaced by its scaled-down copy before upload.
     */
    private Bitmap map;

    private Timer timer;
    /**
     * Handle to the running upload, kept so onDestroy can unsubscribe and drop its main-thread
     * callbacks.
     */
    private Subscription subscription;

    /**
     * Used for dip/px conversions during initData; the activity is still in onCreate then, so
     * get() returns it.
     */
    private WeakReference<Context> mContext ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUI must come before initData and setListener, because both use the view fields it
        // fills.
        setContentView(R.layout.select_head);
        mContext = new WeakReference<>(this);
        initUI();
        initData();
        setListener();

        super.onCreate(savedInstanceState);
    }

    public void showLoadingDialog(boolean b) {
        // A new dialog is created only when none is showing: hideLoadingDialog resets the field to
        // null, and a dialog cancelled with back is no longer showing, so the next call shows a
        // fresh one.
        if (dialog == null || !dialog.isShowing()) {
            try {
                // A dialog cannot be shown for a finishing activity, so nothing is created then;
                // any exception from show is swallowed.
                if (!isFinishing()){
                    dialog = LoadingDialog.createLoadingDialog(this);
                    // With true, back cancels the dialog only; the upload subscription keeps
                    // running.
                    dialog.setCancelable(b);
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }
    }

    // 隐藏加载提示框
    public void hideLoadingDialog() {
        // Nulling the field after dismiss makes the next showLoadingDialog build a new dialog.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener instance serves both buttons and tells them apart by view id.
     */
    private void setListener() {
        ClickClass click = new ClickClass();
        cancelBtn.setOnClickListener(click);
        sureBtn.setOnClickListener(click);
    }


    /**
     * Cancel just finishes; sure runs crop, scale, size check, encode and upload in that order.
     */
    class ClickClass implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_btn) {
                finish();
            } else if (id == R.id.sure_btn) {
                // Cleared first so an out-of-memory failure in getCropImage leaves no bitmap from
                // an earlier tap.
                map = null;
                try {
                    map = choose_img.getCropImage();
                } catch (OutOfMemoryError e) {
                    Toast.makeText(CropHeadAct.this,
                            "上传图片太大，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Float division gives 1/3 or 1/4; for example, a 1080 px wide screen makes
                // saleSize 4, so a 1000x1000 crop becomes 250x250.
                float scales = (float) 1 / (float) saleSize();
                map = zoomBitmap(map, scales);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encoded at quality 100 only to measure its size; the payload sent is built
                // separately from map further down.
                map.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buffer = baos.toByteArray();
                // The limit is 3 * 1024 * 1024 = 3,145,728 bytes; a larger encoding shows a toast
                // and sends nothing.
                if (buffer.length > 3 * 1024 * 1024) {
                    Toast.makeText(CropHeadAct.this, "上传图片太大，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String sBase64 = UploadFileUtil.getBytesFromBitmap(map);

                showLoadingDialog(true);
                 // subscribeOn(io) runs the SOAP call off the main thread, and
                 // observeOn(mainThread) delivers the callbacks on the main thread, where they can
                 // touch the dialog and show toasts.
                 subscription =  Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscribers) {
                        // The SOAPAction is the service namespace with the method name appended,
                        // matching the request element made below.
                        String SOAP_ACTION = NetWorkRequest.nameSpace + "UploadMemberPic";
                        Element[] header = new Element[1];
                        // The SOAP header carries a CredentialSoapHeader with UserName and
                        // UserPassword children, filled from NetWorkRequest.
                        header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                        Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                        UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                        header[0].addChild(Node.ELEMENT, UserName);
                        Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                        UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                        header[0].addChild(Node.ELEMENT, UserPassword);
                        // The request body gives the file extension and the base64 image under the
                        // property names the service expects.
                        SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "UploadMemberPic");
                        request.addProperty("FileExtName", "jpg");
                        request.addProperty("FileStream", sBase64);
                        // The timeout is 5 * 1000 ms, so the call gives up after 5 seconds.
                        HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, 5 * 1000);
                        // With debug on, ksoap2 keeps the raw reply in responseDump, which the
                        // catch block reads.
                        ht.debug = true;
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.headerOut = header;
                        envelope.bodyOut = request;
                        // dotNet mode writes the envelope in the form .NET web services expect.
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(request);
                        try {
                            ht.call(SOAP_ACTION, envelope);
                        } catch (Exception e) {
                            // When call throws, the raw reply text decides the outcome. Text that
                            // parses as JSON is passed to onNext. Unparsable text raises error
                            // "-3", and an empty reply raises "-2".
                            String s = ht.responseDump;
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    // The parsed object is discarded; parsing only checks that the
                                    // text is valid JSON.
                                    JSONObject json = new JSONObject(s);
                                    subscribers.onNext(s);
                                } catch (JSONException e1) {
                                    subscribers.onError(new NetRequestException("-3", "服务器返回不正确"));
                                }
                            } else {
                                subscribers.onError(new NetRequestException("-2", "返回值为空"));
                            }
                            e.printStackTrace();
                        }
                        subscribers.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden before the toast on every error path.
                        hideLoadingDialog();
                        // NetRequestException carries a message for the user; any other throwable
                        // gets the generic network-failure string.
                        if (e instanceof NetRequestException) {
                            NetRequestException netRequestException = (NetRequestException) e;
                            Toast.makeText(CropHeadAct.this, netRequestException.getDes(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CropHeadAct.this, StringUtils.getString(R.string.net_request_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hidden first, so every outcome below ends with the dialog closed.
                        hideLoadingDialog();

                        try {
                            // Any status other than "0" counts as a failed head update, and the
                            // screen stays open for another try. Any exception while reading the
                            // status shows the empty-response message instead.
                            if (!ResponseResult.getStatus(s).equals("0")) {
                                Toast.makeText(CropHeadAct.this, StringUtils.getString(R.string.set_head_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            Toast.makeText(CropHeadAct.this, StringUtils.getString(R.string.net_request_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject datajson = null;
                        try {
                            // A missing "Data", "ShowFilePath" or "FilePath" makes the JSON
                            // getters throw. The empty catch below absorbs this, so no event is
                            // posted and the activity stays open.
                            datajson = new JSONObject(s).getJSONObject("Data");
                            StringBuffer stringBuffer = new StringBuffer();

                            String sMsg = datajson.getString("ShowFilePath");
                            String filePath = datajson.getString("FilePath");
                            // Every backslash is removed from both paths. The two are then joined
                            // with a comma, so "a.jpg" and "b.jpg" give "a.jpg,b.jpg".
                            sMsg = sMsg.replace("\\", "");
                            filePath = filePath.replace("\\", "");
                            stringBuffer.append(sMsg);
                            stringBuffer.append(",");
                            stringBuffer.append(filePath);
                            // Listeners on the shared event bus receive the display path and the
                            // stored path as one comma-separated string.
                            BaseApplication.commonEventBus.post(stringBuffer.toString());
                            Toast.makeText(CropHeadAct.this, StringUtils.getString(R.string.set_head_suc), Toast.LENGTH_SHORT).show();
                            // The activity finishes only on this full-success path.
                            finish();
                        } catch (Exception e) {

                        }
                    }
                });

                try {
                    // Closed after subscribing; the upload uses sBase64, not this stream.
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills choose_img from the intent's image. The crop frame is saleSize * 125 px on each side,
     * passed in dip, so 500 px at saleSize 4.
     */
    private void initData() {
        sImgPath = getIntent().getStringExtra("imgpath");
        // A missing extra gives -1, which matches neither branch, so the view stays empty.
        int iOpenType = getIntent().getIntExtra("openType", -1);
        if (iOpenType == 0) {// 系统相册选择 Uri
            Uri uri = Uri.parse(sImgPath);
            InputStream is = null;
            // The first attempt decodes the image at full size; an OutOfMemoryError falls through
            // to the downsampled retry.
            try {
                is = getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                choose_img.setDrawable(new BitmapDrawable(bmp),
                        DensityUtil.px2dip(mContext.get(), saleSize() * 125),
                        DensityUtil.px2dip(mContext.get(), saleSize() * 125));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Two streams are opened because the bounds-only pass reads through the first one;
                // the second supplies the pixels.
                InputStream inputStream = null;
                InputStream smallstream = null;
                try {
                    inputStream = getContentResolver().openInputStream(uri);
                    smallstream = getContentResolver().openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 设置inJustDecodeBounds属性为true。而decodeStream函数发现该属性为true，则返回NULL，但是Options里面会有图片大小属性。
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int nHeight = options.outHeight;
                    int nWidth = options.outWidth;
                    options.inJustDecodeBounds = false;
                    // Integer division. For example, a 3000x4000 image on a 1080x1920 screen with
                    // 40 dip = 120 px gives w = 3000/1080 = 2 and h = 4000/1800 = 2.
                    int w = nWidth / DensityUtil.getWindowWidth(this);
                    int h = nHeight / (DensityUtil.getWindowHeight(this) - DensityUtil.dip2px(mContext.get(), 40));
                    // The sample size is the average of the two ratios: (2 + 2) / 2 = 2 in that
                    // example, so the decode keeps every second pixel in each direction.
                    h += w;
                    h /= 2;
                    options.inTempStorage = new byte[100 * 1024];
                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the
                    // memory of the retry.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    // 设置缩放比例
                    options.inSampleSize = h;
                    options.inInputShareable = true;// 设置图片可以被回收创建新的图片
                    // 根据设置的属性重新解码
                    Bitmap bmp = BitmapFactory.decodeStream(smallstream, null, options);
                    choose_img.setDrawable(new BitmapDrawable(bmp),
                            DensityUtil.px2dip(mContext.get(), saleSize() * 125), DensityUtil.px2dip(
                                    mContext.get(), saleSize() * 125));
                } catch (FileNotFoundException e1) {
                } catch (OutOfMemoryError e2) {
                    // If even the downsampled decode runs out of memory, the screen closes rather
                    // than show nothing.
                    Toast.makeText(this, "你选的图片太大，请重选一张", Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                    finish();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            if (smallstream != null) smallstream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } finally {
                // The full-size stream is closed here whether the first decode succeeded or the
                // retry ran.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else if (iOpenType == 1) {// 系统相机 File
            InputStream is2 = null;
            InputStream is3 = null;
            try {
                // decodeFile reads the camera file by path. Any exception or OutOfMemoryError
                // sends control to the same downsampled retry as the gallery branch.
                Bitmap bitmap = BitmapFactory.decodeFile(sImgPath);
                choose_img.setDrawable(new BitmapDrawable(bitmap),
                        DensityUtil.px2dip(mContext.get(), saleSize()
                                * 125), DensityUtil.px2dip(
                                mContext.get(), saleSize()
                                * 125));
            } catch (Exception | OutOfMemoryError e) {
                try {
                    // Two file streams again: one is spent reading the bounds, the other decodes
                    // the pixels.
                    is2 = new FileInputStream(sImgPath);
                    is3 = new FileInputStream(sImgPath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is2, null, options);
                    int nHeight = options.outHeight;
                    int nWidth = options.outWidth;
                    options.inJustDecodeBounds = false;
                    int w = nWidth / DensityUtil.getWindowWidth(this);
                    // The same ratio average as the gallery branch, using screen height minus 40
                    // dip.
                    int h = nHeight / (DensityUtil.getWindowHeight(this)- DensityUtil.dip2px(mContext.get(), 40));
                    h += w;
                    h /= 2;
                    options.inTempStorage = new byte[100 * 1024];
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    // 设置缩放比例
                    options.inSampleSize = h;
                    options.inInputShareable = true;// 设置图片可以被回收创建新的图片
                    // 根据设置的属性重新解码
                    Bitmap bmp = BitmapFactory.decodeStream(is3, null,
                            options);
                    choose_img.setDrawable(new BitmapDrawable(bmp),
                            DensityUtil.px2dip(mContext.get(), saleSize()
                                    * 125), DensityUtil.px2dip(
                                    mContext.get(), saleSize()
                                    * 125));
                } catch (FileNotFoundException e1) {
                } catch (OutOfMemoryError e2) {
                    // If the sampled decode also runs out of memory, the user is told and the
                    // activity finishes.
                    Toast.makeText(this, "图片太大，请重试", Toast.LENGTH_SHORT)
                            .show();
                    e2.printStackTrace();
                    finish();
                } finally {
                    if (is2 != null) {
                        try {
                            is2.close();
                            if (is3 != null) is3.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // 屏幕宽度更接近480时取3，更接近1280时取4
    private int saleSize() {
        // Distances from 480 and 1280 px. For example, 720 px gives 240 against 560, so 3; 1080 px
        // gives 600 against 200, so 4; a tie also gives 3.
        int windowWidth = Math.abs(DensityUtil.getWindowWidth(this) - 480);
        int windowWidth2 = Math.abs(DensityUtil.getWindowWidth(this)
                - 1280);
        if (windowWidth <= windowWidth2) {
            return 3;
        } else {
            return 4;
        }
    }

    private void initUI() {
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        sureBtn = (Button) findViewById(R.id.sure_btn);
        choose_img = (MatrixImageView) findViewById(R.id.choose_img);
    }

    /**
     * Returns a new bitmap scaled by scales on both axes, with filtering on; for example, 0.25
     * turns 1000x1000 into 250x250.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float scales) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scales, scales);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking for Umeng analytics is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unsubscribing stops the main-thread callbacks from toasting or finishing after the
        // activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }
}
