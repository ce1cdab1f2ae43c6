/*
 * Handles replies from the WeChat SDK and finishes itself after each one. onCreate and onNewIntent
 * pass the incoming intent to the IWXAPI kept in BaseApplication.mmapi, which calls back onResp. A
 * successful SendAuth reply starts an HTTP exchange of the auth code for an openid and access
 * token, which are posted on BaseApplication.commonEventBus as PostMsg 14. Any other successful
 * reply records a share through a SOAP call chosen by BaseApplication.shareType, and a "0" status
 * then posts PostMsg 9 for share types 1 to 3.
 */
package com.briratec.kandian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.BaseCallBack;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.OKHttpUtil;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.model.PlatformModel;
import com.briratec.kandian.model.PostMsg;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Used only on the share path, to supply the member number sent with the share log.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	sharePreferenceUtil = new SharePreferenceUtil();
		BaseApplication.mmapi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
    	BaseApplication.mmapi.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before it is handled.
		setIntent(intent);
		BaseApplication.mmapi.handleIntent(intent, this);
	}

	/**
	 * Requests that WeChat sends to the app are ignored; only responses are acted on.
	 */
	public void onReq(BaseReq req) {
		
	}

	public void onResp(BaseResp resp) {
        System.out.println("we chat share resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
        // Denied and cancelled replies are only logged, and codes outside the three cases skip the
        // switch; in every case the activity still finishes.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            System.out.println("we chat share deny");
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            System.out.println("we chat share cancel");
            break;
        case BaseResp.ErrCode.ERR_OK:
        	// A SendAuth.Resp carries an auth code; any other successful reply is treated as a
        	// completed share.
        	if (resp instanceof SendAuth.Resp) {
        		// WeChat login: exchange the auth code for openid and access token
        		String code = ((SendAuth.Resp) resp).code;
        		// The result comes back through the callback, and only onSuccess acts on it.
        		OKHttpUtil.requestGet(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
        				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code), new BaseCallBack<String>() {
					@Override
					protected void onFailure(Call call,IOException e) {
						
					}

					@Override
					protected void onSuccess(Call call,Response response, String s) {
						try {
	                        JSONObject jsonObject = new JSONObject(s);
	                        // getString throws JSONException when openid or access_token is
	                        // missing, so a reply that holds only an error code posts nothing.
	                        String openId = jsonObject.getString("openid");
	                        String accessToken=jsonObject.getString("access_token");
	                        PlatformModel platformModel=new PlatformModel();
	                        platformModel.accessToken = accessToken;
	                        platformModel.openId = openId;
	                        // optString yields an empty string when there is no nickname, so a
	                        // missing name does not stop the post.
	                        platformModel.nickname = jsonObject.optString("nickname");
	                        BaseApplication.commonEventBus.post(new PostMsg(14, platformModel));
	                    } catch (Exception e) {
	                    }
					}

					@Override
					protected void onResponse(Response response) {

					}

					@Override
					protected void inProgress(int progress, long total, int id) {

					}

					@Override
					protected void OnRequestBefore(Request request) {

					}

					@Override
					protected void onEror(Call call, int statusCode, Exception e) {

					}
				});
			}
        	else
        	{
        		System.out.println("we chat share ok");
        		// The share log is blocking SOAP I/O, so it runs on the io scheduler and its
        		// result is delivered on the main thread.
        		Observable.create(new Observable.OnSubscribe<String>() {

        			@Override
        			public void call(Subscriber<? super String> subscriber) {
        				// shareType picks the operation: 0 maps to ShareSubLogsInsert, 1 to
        				// ShareAppLogAdd, and 2 and 3 to ShareLogAdd; any other value leaves the
        				// action empty.
        				String SOAP_ACTION = "";
        				if(BaseApplication.shareType.equals("0")){
        					SOAP_ACTION = NetWorkRequest.nameSpace + "ShareSubLogsInsert";
        				}

        				else if(BaseApplication.shareType.equals("1")){
        					SOAP_ACTION = NetWorkRequest.nameSpace + "ShareAppLogAdd";
        				}

        				else if(BaseApplication.shareType.equals("3") || BaseApplication.shareType.equals("2")){
        					SOAP_ACTION = NetWorkRequest.nameSpace + "ShareLogAdd";
        				}

        				// The credential header carries UserName and UserPassword from
        				// NetWorkRequest and is the envelope's only header.
        				Element header[]=new Element[1];
        				header[0]=new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
        				Element element1=	new Element().createElement(NetWorkRequest.nameSpace, "UserName");
        				element1.addChild(Node.TEXT,NetWorkRequest.userName);
        				header[0].addChild(Node.ELEMENT,element1);
        				Element element2=	new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
        				element2.addChild(Node.TEXT,NetWorkRequest.passWord);
        				header[0].addChild(Node.ELEMENT,element2);
        				// Repeats the shareType mapping to give the method name for the
        				// SoapObject.
        				String temp="";
        				if(BaseApplication.shareType.equals("0")){
        					temp = "ShareSubLogsInsert";
        				}

        				else if(BaseApplication.shareType.equals("1")){
        					temp = "ShareAppLogAdd";
        				}

        				else if(BaseApplication.shareType.equals("3") || BaseApplication.shareType.equals("2")){
        					temp = "ShareLogAdd";
        				}
        				SoapObject request = new SoapObject(NetWorkRequest.nameSpace, temp);
        				request.addProperty("sMemberNo", sharePreferenceUtil.getMemberNo());
        				// iPlatform is 2 when BaseApplication.mFlag is 0, and 1 for any other
        				// value.
        				if(BaseApplication.mFlag == 0) {
        					request.addProperty("iPlatform", 2);
        				}
        				else {
        					request.addProperty("iPlatform", 1);
        				}
        				// Content shares add the content id, the class and the random key: type 3
        				// sends iClass 1 and type 2 sends iClass 0. parseInt throws
        				// NumberFormatException if iID is not a decimal integer.
        				if (BaseApplication.shareType.equals("3")){
        					request.addProperty("iContentID", Integer.parseInt(BaseApplication.iID));
        					request.addProperty("iClass", 1);
        					request.addProperty("sRandKey", BaseApplication.shareRondom);
        				}
        				else if(BaseApplication.shareType.equals("2")){
        					request.addProperty("iContentID", Integer.parseInt(BaseApplication.iID));
        					request.addProperty("iClass", 0);
        					request.addProperty("sRandKey", BaseApplication.shareRondom);
        				}

    			    	HttpTransportSE	ht = new HttpTransportSE(NetWorkRequest.baseUrl,NetWorkRequest.timeout);
        				// debug makes ksoap2 keep the raw reply in responseDump, which the catch
        				// block reads.
        				ht.debug=true;
        				SoapSerializationEnvelope	envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
        				envelope.headerOut=header;
        				envelope.bodyOut=request;
        				envelope.dotNet=true;
        				envelope.setOutputSoapObject(request);
        				try {
        					// Nothing is emitted when call returns without throwing; onNext or
        					// onError is reached only from the catch block.
        					ht.call(SOAP_ACTION, envelope);
        				} catch (Exception e) {
        					// the raw JSON reply is taken from the response dump
        					String s=ht.responseDump;
        					// An empty dump becomes error -2, and text that is not a JSON object
        					// becomes error -3. The parsed object only serves as a check, and
        					// onNext receives the raw string.
        					if(!TextUtils.isEmpty(s)) {
        						try {
        							JSONObject jsonObject=new JSONObject(s);
        							subscriber.onNext(s);
        						} catch (JSONException e1) {
        							subscriber.onError(new NetRequestException("-3","服务器返回不正确"));
        						}

        					} else {
        						subscriber.onError(new NetRequestException("-2", "返回值为空"));
        					}
        					e.printStackTrace();
        				}
        				subscriber.onCompleted();
        			}

        		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
        			@Override
        			public void onCompleted() {
        			}

        			@Override
        			public void onError(Throwable e) {
        				if(e instanceof NetRequestException){
        					NetRequestException exception = (NetRequestException)e;
        				}
        			}

        			@Override
        			public void onNext(String s) {
        				try {
        					// Success is a status of "0" as read by ResponseResult.getStatus, and
        					// any exception from reading it is swallowed.
        					if(ResponseResult.getStatus(s).equals("0")){
        						// A type 0 share is logged but posts nothing; types 1, 2 and 3
        						// announce success as PostMsg 9.
        						if (BaseApplication.shareType.equals("1") || BaseApplication.shareType.equals("2") || BaseApplication.shareType.equals("3")) {
        							BaseApplication.commonEventBus.post(new PostMsg(9));
        						}
        					}
        				} catch (Exception e) {
        				}
        			}

        		});
        	}
            break;
        }
        // Runs right after the switch for every errCode, while the share subscription keeps
        // running on the io scheduler.
        finish();
	}

}
