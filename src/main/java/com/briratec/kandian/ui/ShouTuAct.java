/*
 * Shows the member's invite code and a QR code of a register link built from it, and shares that
 * link by clipboard copy, QQ, Qzone, Weibo and two doShareToMM targets. onCreate builds the link,
 * renders the QR bitmap on a worker thread and hands it to mHandler for display. onClick sends
 * each tap to a share method. Weibo results return through onNewIntent and onResponse, QQ results
 * through onActivityResult and BaseUiListener. Each successful share posts a ShareSubLogsInsert
 * SOAP call on an io thread with the member number and a platform code, and qqtype carries that
 * code from a QQ tap to its later result.
 */
package com.briratec.kandian.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.BitmapUtil;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.global.Global;

import java.util.ArrayList;
import java.util.List;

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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered with the activity router as "ShouTuAct", so it can be opened by route name as well as
 * by explicit intent.
 */
@Router("ShouTuAct")
public class ShouTuAct extends BaseActivity implements IWeiboHandler.Response{
	@BindView(R.id.btn_back)
	RelativeLayout btn_back;
    @BindView(R.id.btn_right)
    TextView btn_right;

	@BindView(R.id.img_qrcode)
	ImageView img_qrcode;

	@BindView(R.id.txt_invite_code)
	TextView txt_invite_code;

    @BindView(R.id.titleName)
    TextView titleName;

	@BindView(R.id.lin_copy)
	LinearLayout lin_copy;
	@BindView(R.id.lin_qq)
	LinearLayout lin_qq;
	@BindView(R.id.lin_weibo)
	LinearLayout lin_weibo;
	@BindView(R.id.lin_qzone)
	LinearLayout lin_qzone;
	@BindView(R.id.lin_weixin)
	LinearLayout lin_weixin;
	@BindView(R.id.lin_timeline)
	LinearLayout lin_timeline;
	
	/**
	 * Source of the member number, which feeds the displayed invite code, the register link and
	 * both share-log requests.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	
	/**
	 * Register link with the member number appended as the IVN query value. Plain string
	 * concatenation means a null member number would end the link with the text "null".
	 */
	private String link;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoutu_act);
		// Lets the Weibo SDK read a share result carried by the launching intent; later results
		// arrive through onNewIntent.
		Global.mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
        // Global flag that stays true from here until onDestroy clears it.
        BaseApplication.bShoutuOpen = true;
		ButterKnife.bind(this);
        titleName.setText("收徒");
        btn_back.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);

        btn_right.setText("我的徒弟");

		sharePreferenceUtil = new SharePreferenceUtil();
		txt_invite_code.setText(sharePreferenceUtil.getMemberNo()); // IVN 邀请码

		// The register link carries the member number as IVN and is used for both the QR code and
		// every share target. It is set here, before any tap; only the QR bitmap is built off the
		// main thread.
		link = "https://www.share-portal.example:5688/WapApp/Register?IVN="+sharePreferenceUtil.getMemberNo();
		// QR encoding runs off the main thread. The resulting bitmap travels as the obj of a
		// what=1 message, so mHandler can set it on img_qrcode on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapUtil.createQRImage(link);
				mHandler.obtainMessage(1, bitmap).sendToTarget();
			}
		}).start();

		// Created before any tap can reach share(), because clicks are only delivered after
		// onCreate returns. Both QQ paths and onActivityResult use this single instance.
		qqShareListener = new BaseUiListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Clears the flag that onCreate set, so it is true only while this screen exists.
        BaseApplication.bShoutuOpen = false;
	}

	@OnClick({ R.id.btn_back, R.id.lin_copy, R.id.lin_qq, R.id.lin_weibo, R.id.lin_qzone,
				R.id.lin_weixin, R.id.lin_timeline, R.id.btn_right})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:// 我的徒弟
            Routers.open(ShouTuAct.this, "kandian://MyStudentAct");
			break;
		case R.id.lin_copy: //复制
			// Copies the text shown in txt_invite_code, which is the member number set in
			// onCreate, not the full link.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(txt_invite_code.getText());
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.lin_qq:
			// qqtype must be set before share() runs, because BaseUiListener.onComplete reads it
			// later as the iPlatform value: 5 here for QQ friends, 4 for Qzone.
			qqtype = 5;
			share(0);
			break;
		case R.id.lin_weibo:
            shareToWeibo();
			break;
		case R.id.lin_qzone:
			qqtype = 4;
			share(1);
			break;
		case R.id.lin_weixin:
            shareToMM();
			break;
		case R.id.lin_timeline:
            shareToMMLine();
			break;

		}
	}
	
	/**
	 * Builds three message parts in this order: text, image, webpage. The webpage part points at
	 * link and has a 150x150 thumbnail, and the image part holds the same thumbnail as bytes. The
	 * list goes to Global.sendMessage, and the outcome comes back later through onResponse.
	 */
	public void shareToWeibo(){
        List<Object> params = new ArrayList<Object>();

        // 初始化微博的分享消息
        WebpageObject videoObject = new WebpageObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = "看点精选";
        videoObject.description = "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包";
        videoObject.actionUrl = link;
        videoObject.defaultText = "看点精选";

        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.kdjx);
        // Scales the kdjx drawable to a 150x150 thumbnail. The same thumb backs both the webpage
        // thumbnail and the image bytes.
        final Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // Frees the full-size decoded bitmap once the scaled copy exists; only thumb is used after
        // this.
        bmp.recycle();
        videoObject.setThumbImage(thumb);

        TextObject textObject = new TextObject();
        textObject.text = "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包";

        params.add(textObject);

        ImageObject imageObject = new ImageObject();
        imageObject.imageData = BitmapUtil.bitmapToBytes(thumb);
        params.add(imageObject);

        params.add(videoObject);

        Global.sendMessage(this, 1, true, true, true, false, false, false, params);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
		Global.mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {

		// Only ERR_OK triggers the share-log request; cancel and failure just print a line.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK: {
			System.out.println("sina weibo share ok");
            // The SOAP call runs on Schedulers.io and its result is observed on the main thread.
            // Nothing is kept from the subscription, so the request runs independently of this
            // activity's lifecycle.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
				String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareSubLogsInsert";
				// The single SOAP header element, CredentialSoapHeader, holds UserName and
				// UserPassword children filled from NetWorkRequest.
				Element[] header = new Element[1];
				header[0] = new Element().createElement(
						NetWorkRequest.nameSpace, "CredentialSoapHeader");
				Element username = new Element().createElement(
						NetWorkRequest.nameSpace, "UserName");
				username.addChild(Node.TEXT, NetWorkRequest.userName);
				header[0].addChild(Node.ELEMENT, username);
				Element password = new Element().createElement(
						NetWorkRequest.nameSpace, "UserPassword");
				password.addChild(Node.TEXT, NetWorkRequest.passWord);
				header[0].addChild(Node.ELEMENT, password);

				SoapObject methodSoapObject = new SoapObject(
						NetWorkRequest.nameSpace, "ShareSubLogsInsert");
                methodSoapObject.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                // Platform code 3 marks a Weibo share, matching the table on qqtype.
                methodSoapObject.addProperty("iPlatform", 3);
				HttpTransportSE ht = new HttpTransportSE(
                        NetWorkRequest.baseUrl, NetWorkRequest.timeout);
				// With debug on, HttpTransportSE keeps the raw reply in responseDump, which the
				// catch block below reads.
				ht.debug = true;
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.headerOut = header;// 给Header赋值
				envelope.bodyOut = methodSoapObject;
				// Uses the .NET style of SOAP serialization for the request.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(methodSoapObject);
				// A value is emitted only when call throws. The raw dump is then checked: if it
				// parses as JSON it is emitted, if it isn't JSON a "-3" error is raised, and if it
				// is empty a "-2" error is raised. A call that returns normally emits nothing and
				// the stream just completes.
				try {
					ht.call(SOAP_ACTION, envelope);
				} catch (Exception e) {
					// 结果从最后一次的响应数据包中读取
					String dumpString = ht.responseDump;
					if(!TextUtils.isEmpty(dumpString)) {
						try {
							// The parsed object is discarded; the parse only checks that the dump
							// is JSON before the raw string is passed on.
							JSONObject jsonObject = new JSONObject(dumpString);
                            subscriber.onNext(dumpString);
						}catch (JSONException e1) {
                            //响应的不是json格式
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
						}
					} else{
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
					}
                    e.printStackTrace();
				}
                // Reached on every path, including after onError.
                subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are received but produce no action, so a failed log request is
                        // silent to the user.
                        if(e instanceof NetRequestException){

                        }
                    }

                    @Override
                    public void onNext(String s) {
                    	// The status parse runs only for its side effects; its result and any
                    	// exception are dropped.
                    	try {
                            ResponseResult.getStatus(s);
                        } catch (Exception e1) {
                        }
                    }
                });
		}
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			System.out.println("sina weibo share cancel");

			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			System.out.println("sina weibo share fail," + "err code"
					+ baseResp.errCode);

			break;
		default:
			break;
		}
	}
	
	/**
	 * Created with the activity, so it already exists when the QR thread from onCreate posts to
	 * it. Messages with any what other than 1 are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
				img_qrcode.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so analytics sees this screen's visible
		// periods.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * Created in onCreate and passed to both QQ share calls and to Tencent.handleResultData.
     */
    private BaseUiListener qqShareListener;

    /**
     * Read when the log request runs on the io thread, so it reflects the most recent QQ tap.
     */
    private  int qqtype ;// 3.新浪微博  4.QQ空间  5.QQ好友

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the Tencent instance first. Only QQ or Qzone share request
		// codes that come back with RESULT_OK are then passed to qqShareListener.
		BaseApplication.mTencent.onActivityResult(requestCode, resultCode, data);
		// QQ好友分享、QQ空间分享的请求码
		if ((requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) && resultCode == RESULT_OK) {
			Tencent.handleResultData(data, qqShareListener);
		}
	}

    /**
     * Receives QQ and Qzone share callbacks. Errors and cancels are only printed; a completed
     * share sends the share-log request.
     */
    class BaseUiListener implements IUiListener {
        protected void doComplete(Object values) {
        }


        @Override
        public void onError(UiError e) {
            System.out.println("onErrorcode:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

		/**
		 * Same request as the Weibo branch of onResponse, with the same handling of the raw dump,
		 * except that iPlatform comes from qqtype (4 or 5) instead of the fixed 3.
		 */
		@Override
		public void onComplete(Object response) {
			//分享成功回调
			doComplete(response);
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String SOAP_ACTION = NetWorkRequest.nameSpace + "ShareSubLogsInsert";
                    Element[] header = new Element[1];
                    header[0] = new Element().createElement(
                            NetWorkRequest.nameSpace, "CredentialSoapHeader");
                    Element username = new Element().createElement(
                            NetWorkRequest.nameSpace, "UserName");
                    username.addChild(Node.TEXT, NetWorkRequest.userName);
                    header[0].addChild(Node.ELEMENT, username);
                    Element password = new Element().createElement(
                            NetWorkRequest.nameSpace, "UserPassword");
                    password.addChild(Node.TEXT, NetWorkRequest.passWord);
                    header[0].addChild(Node.ELEMENT, password);

                    SoapObject methodSoapObject = new SoapObject(
                            NetWorkRequest.nameSpace, "ShareSubLogsInsert");
                    methodSoapObject.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
                    // Taken from the field when the io thread builds the request, not when the
                    // share started.
                    methodSoapObject.addProperty("iPlatform", qqtype);
                    HttpTransportSE ht = new HttpTransportSE(
                            NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                    ht.debug = true;
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
                    envelope.headerOut = header;// 给Header赋值
                    envelope.bodyOut = methodSoapObject;
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(methodSoapObject);
                    try {
                        ht.call(SOAP_ACTION, envelope);
                    } catch (Exception e) {
                        // 结果从最后一次的响应数据包中读取
                        String dumpString = ht.responseDump;
                        if(!TextUtils.isEmpty(dumpString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(dumpString);
                                subscriber.onNext(dumpString);
                            }catch (JSONException e1) {
                                //响应的不是json格式
                                subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                            }
                        } else{
                            subscriber.onError(new NetRequestException("-2", "返回值为空"));
                        }
                        e.printStackTrace();
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(e instanceof NetRequestException){

                            }
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                ResponseResult.getStatus(s);
                            } catch (Exception e1) {
                            }
                        }
                    });

		}
	}

	/**
	 * Passes link, title, description and "0" in that order to doShareToMM with first argument 0.
	 * shareToMMLine sends the same list with 1.
	 */
	private void shareToMM() {
        List<Object> paramMap = new ArrayList<>();
        paramMap.add(link);
        paramMap.add("看点精选");
        paramMap.add("精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包");
        paramMap.add("0");
        BaseApplication.doShareToMM( 0,2,paramMap);
    }

    private void shareToMMLine() {
        List<Object> paramMap = new ArrayList<>();
        paramMap.add(link);
        paramMap.add("看点精选");
        paramMap.add("精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包");
        paramMap.add("0");
        // The only difference from shareToMM is the first argument, 1 instead of 0.
        BaseApplication.doShareToMM(1,2,paramMap);
    }

    /**
     * Position 0 builds QQ friend parameters and position 1 builds Qzone parameters; any other
     * value does nothing. The QQ result reaches qqShareListener through onActivityResult.
     */
    private void share(int position) {
        if (position == 0) { //QQ好友分享
            Bundle params = new Bundle();
            params.putString("targetUrl", link);
            params.putString("title", "看点精选");
			params.putString("imageUrl", "https://www.share-portal.example:5688/img/wapapp/kdjx.png");
			params.putString("summary", "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包");
            params.putString("appName", "");
            // The app id is parsed from a fixed string at each call.
            params.putInt("appid", Integer.parseInt("0000000000"));

            BaseApplication.doShareToQQ(position, params,this,qqShareListener);
        }else if(position == 1){ //QQ空间分享
			// Qzone differs from the QQ friend bundle in two ways: it adds req_type 1, and it
			// sends imageUrl as a string list instead of a single string.
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("targetUrl", link);
			params.putString("title", "看点精选");
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add("https://www.share-portal.example:5688/img/wapapp/kdjx.png");
			// Holds one image, the same kdjx picture that position 0 passes as a plain string.
			params.putStringArrayList("imageUrl", imgUrls);
			params.putString("summary", "精选内容，更有看点！看文章、视频，还可赚点小钱，提_现可快速到账！注册就送现_金_红_包");
			params.putString("appName", "");
			params.putInt("appid", Integer.parseInt("0000000000"));//QQ互联平台的id
            BaseApplication.doShareToQQ(position, params,this,qqShareListener);
		}
    }
}
