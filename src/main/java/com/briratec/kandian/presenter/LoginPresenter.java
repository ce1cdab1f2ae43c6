/*
 * Logs a member in over a SOAP web service, either with a mobile number and password or with a
 * third-party open ID, and reports the outcome to a LoginView. Each public method shows a loading
 * dialog, then builds a request envelope with a credential header on an io thread. It takes the
 * server's reply from the transport's raw response dump and checks that it parses as JSON. On the
 * main thread it maps the reply to onLoginResult, or maps failures to onError with a status code.
 * Both methods share MemberNoModel to pull out the member number.
 */
package com.briratec.kandian.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.mvp.BasePresenter;
import com.briratec.kandian.common.util.MD5Util;
import com.briratec.kandian.common.util.NetWorkRequest;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;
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
 * Presenter bound to a LoginView through BasePresenter; getMvpView() must return a live view
 * whenever a request is started or a callback arrives.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Sends MemberLogin with the mobile as LoginID and a hash of pwd as LoginPass; the result
     * arrives later through the view's onLoginResult or onError, not as a return value.
     */
    public void memberLogin(final String mobile, final String pwd) {
        // Shown before the request starts; each path that reaches the view through onNext or
        // onError hides it first.
        getMvpView().showLoadingDialog(true);
        // Observable.create runs the block below on Schedulers.io() and delivers its callbacks on
        // the Android main thread, so the blocking SOAP call stays off the UI thread while the
        // view methods run on it.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The SOAP action is the service namespace followed by the operation name,
                // matching the SoapObject built below.
                String SOAP_ACTION = NetWorkRequest.nameSpace + "MemberLogin";

                // The header carries the app-level UserName and UserPassword from NetWorkRequest's
                // static fields, which are the same for every call and separate from the member's
                // own mobile and pwd.
                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "MemberLogin");
                request.addProperty("LoginID", mobile);
                // The password is sent only as the output of MD5Util.getMD5For32, never as the raw
                // pwd.
                request.addProperty("LoginPass", MD5Util.getMD5For32(pwd));

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // With debug on, ksoap2's HttpTransportSE keeps the raw reply text in
                // responseDump, which the catch block below depends on; with it off, responseDump
                // stays empty and every call would end in the "-2" error.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // Tells ksoap2 to encode the request in the style .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The reply is read only here, from the raw dump, and only when call throws;
                    // the envelope's parsed body is never used.
                    String result = ht.responseDump;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Constructing the JSONObject only tests that the text is a JSON
                            // object and the object is discarded; for example "{\"status\":\"0\"}"
                            // passes and is emitted, while an HTML error page falls to the "-3"
                            // branch.
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));//服务器没有返回JSON字符串
                        }
                    } else {
                        // A null or empty dump maps to status "-2".
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));//解析时接口没有返回值
                    }
                    e.printStackTrace();
                }
                // Runs on every path; onCompleted below is empty, so when call returns without
                // throwing, no callback reaches the view.
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        // A NetRequestException carries its own status and message ("-2" or "-3"
                        // from above); any other Throwable becomes "-98" with the
                        // net_request_failed string.
                        if(e instanceof NetRequestException){
                            NetRequestException requestException = (NetRequestException) e;
                            getMvpView().onError(requestException.getStatus(),requestException.getDes());
                        } else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            // Status "0" means success, and the member number is read from the
                            // same JSON; any other status, for example "1", is passed on as
                            // onLoginResult("1", "") with an empty member number.
                            String status = ResponseResult.getStatus(s);
                            if (status.equals("0")) {
                                MemberNoModel memberNo = ResponseResult.toModel(MemberNoModel.class,s);
                                getMvpView().onLoginResult(status, memberNo.sMemberNo);
                            } else {
                                getMvpView().onLoginResult(status, "");
                            }
                        } catch (Exception e) {
                            // Any exception while reading the JSON, including a null status
                            // failing on equals, is reported as "-99".
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });

        // Registers the subscription with the base presenter through addSubscription.
        addSubscription(subscription);
    }

    /**
     * Logs in with a third-party OpenID through LoginByOpenID. Apart from the operation name and
     * its three properties, the request, error codes and result handling are the same as in
     * memberLogin.
     */
    public void platformMemberLogin(final String OpenID, final String OpenNickName, final int iType) {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "LoginByOpenID";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "LoginByOpenID");
                request.addProperty("OpenID", OpenID);
                request.addProperty("OpenNickName", OpenNickName);
                // iType is added as an int property, unlike the string properties above it.
                request.addProperty("iType", iType);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String result = ht.responseDump;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));//服务器没有返回JSON字符串
                        }
                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));//解析时接口没有返回值
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        }) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if(e instanceof NetRequestException){
                            NetRequestException requestException = (NetRequestException) e;
                            getMvpView().onError(requestException.getStatus(),requestException.getDes());
                        } else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            String status = ResponseResult.getStatus(s);
                            if (status.equals("0")) {
                                MemberNoModel memberNo = ResponseResult.toModel(MemberNoModel.class,s);
                                // On status "0" the view gets the member number parsed from the
                                // reply, the same as after a mobile login.
                                getMvpView().onLoginResult(status, memberNo.sMemberNo);
                            } else {
                                getMvpView().onLoginResult(status, "");
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });

        addSubscription(subscription);
    }


    /**
     * Target for ResponseResult.toModel; sMemberNo is the only field read, and it is passed
     * straight to onLoginResult.
     */
    class MemberNoModel {
        public String sMemberNo;
    }

}
