/*
 * Loads the help-centre table of contents from the GetHelpList SOAP operation and gives it to a
 * HelpView as a list of HelpModel. The request carries only the shared credential header and an
 * empty body, and it runs on an IO thread. The raw JSON response is handled on the main thread:
 * status "0" becomes a list, "-1" becomes an error with the server's text, and failures map to -2,
 * -3, -98 or -99.
 */
package com.briratec.kandian.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.mvp.BasePresenter;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.model.HelpModel;
import com.briratec.kandian.view.HelpView;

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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpPresenter extends BasePresenter<HelpView> {

	/**
	 * 获取帮助中心目录
	 */
	public void getHelpList() {
		// The dialog is hidden only in onNext or onError.
		getMvpView().showLoadingDialog(true);
		Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> mSubs) {
				// 定义String类型变量,用来封装调用的方法名
				String SOAP_ACTION = NetWorkRequest.nameSpace + "GetHelpList";
				Element[] header = new Element[1];
				// 设置Header
				header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
				Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
				UserName.addChild(Node.TEXT, NetWorkRequest.userName);
				header[0].addChild(Node.ELEMENT, UserName);
				Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
				UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
				header[0].addChild(Node.ELEMENT, UserPassword);
				// 创建SoapObject对象
				SoapObject soapObject = new SoapObject(NetWorkRequest.nameSpace, "GetHelpList");
				// GetHelpList takes no parameters, so the body is a bare SoapObject with no
				// properties.
				HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
				// debug must stay on, because the catch block reads responseDump.
				ht.debug = true;
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.headerOut = header;
				envelope.bodyOut = soapObject;// 将SoapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
				envelope.dotNet = true;// 调用.Net的WebService，必须要设置
				envelope.setOutputSoapObject(soapObject);
				try {
					// 使用call方法调用WebService方法
					ht.call(SOAP_ACTION, envelope);
				} catch (Exception exception) {
					// 响应无法按SOAP解析时，从原始响应中取JSON
					String responseTxt = ht.responseDump;
					// Only a non-empty body that parses as a JSON object is forwarded; empty text
					// gives -2 and other text gives -3.
					if (!TextUtils.isEmpty(responseTxt)) {
						try {
							new JSONObject(responseTxt);
							mSubs.onNext(responseTxt);
						} catch (JSONException e) {
							mSubs.onError(new NetRequestException("-3", "服务器返回不正确"));
						}
					} else {
						mSubs.onError(new NetRequestException("-2", "返回值为空"));
					}
					exception.printStackTrace();
				}
				mSubs.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						getMvpView().hideLoadingDialog();
						if (e instanceof NetRequestException) {
							NetRequestException exception = (NetRequestException) e;
							getMvpView().onError(exception.getStatus(), exception.getDes());
						} else {
							getMvpView().onError("-98",
									StringUtils.getString(R.string.net_request_failed));
						}
					}

					@Override
					public void onNext(String json) {
						getMvpView().hideLoadingDialog();
						Log.d("kandian", json);
						String status;
						try {
							status = ResponseResult.getStatus(json);
							String des = ResponseResult.getDes(json);
							// Status "0" maps the JSON to a List<HelpModel> through
							// ResponseResult.toList. Status "-1" shows des. Any other status
							// produces no view callback.
							if (status.equals("0")) {
								List<HelpModel> helpList = ResponseResult.toList(HelpModel.class, json);
								getMvpView().onGetHelpList(helpList);
							} else if (status.equals("-1")) {
								getMvpView().onError(status, des);
							}
						} catch (Exception e) {
							// Any exception in reading the status, mapping the list or the view
							// callback is reported as -99.
							getMvpView().onError("-99",
									StringUtils.getString(R.string.net_request_null));
						}
					}
				});

		// The subscription is registered with the base presenter through addSubscription.
		addSubscription(subscription);
	}

}
