/*
 * Loads pages of news items for a NewsFragView from a SOAP web service, with three variants: the
 * general list, a list filtered by tag and a hot list. Each method shows a loading dialog and
 * builds a SOAP envelope with a fixed credential header and the member number from getMemberNo().
 * The call runs on an io thread, and the reply is taken from the transport's raw response dump
 * after a JSON validity check. On the main thread, status "0" is turned into a list of KdNews plus
 * a total record count for onGetKdNews. Any other status, or any failure, goes to the view's
 * onError with a status code and message.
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
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.view.NewsFragView;

import java.util.List;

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
 * Presenter bound to a NewsFragView through BasePresenter; every request method reads getMvpView()
 * both when starting and in its callbacks.
 */
public class MainActPresenter extends BasePresenter<NewsFragView> {

    /**
     * Requests page iPage of GetInfoList for the current member; results reach the view only
     * through onGetKdNews or onError.
     */
    public void getInfoList(final  int iPage) {
        // Paired with hideLoadingDialog in onNext and onError below.
        getMvpView().showLoadingDialog(true);
        // The block below runs on Schedulers.io(), and its results are observed on the Android
        // main thread so that the view can be updated directly.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Namespace plus operation name; must match the SoapObject's method name below.
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetInfoList";

                // The header is a CredentialSoapHeader whose UserName and PasswordUser children
                // come from NetWorkRequest's static fields, identical in every request.
                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetInfoList");
                // The member number comes from the base presenter's getMemberNo() and is read on
                // the io thread at the moment the request is built.
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("PageIndex", iPage);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // Needed so that responseDump holds the reply text; the catch block reads nothing
                // else.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // Switches ksoap2 to .NET-style encoding of the request properties.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Blocking call, bounded by NetWorkRequest.timeout given to the transport.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The reply reaches the subscriber only from this catch block, taken as raw
                    // text from responseDump rather than from the envelope.
                    String result = ht.responseDump;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Parsing into a throwaway JSONObject checks only that the text is a
                            // JSON object before it is emitted; text that is not a JSON object
                            // gives "-3".
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));//服务器没有返回JSON字符串
                        }
                    } else {
                        // A null or empty dump gives "-2".
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));//解析时接口没有返回值
                    }
                    e.printStackTrace();
                }
                // Reached on every path; the empty onCompleted below means a call that returns
                // without throwing delivers nothing to the view.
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
                        // NetRequestException keeps its own status and message; any other
                        // Throwable reaches the view as "-98" with the net_request_failed string.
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
                            // Status and des are read before branching, so a reply that lacks them
                            // throws into the "-99" catch below.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            // Only status "0" counts as success; for example status "2" with des
                            // "no data" calls onError("2", "no data"), forwarding the server's own
                            // message, where the login presenter instead calls onLoginResult.
                            if (status.equals("0")) {
                                // The total record count is read separately from the page's list,
                                // so the view can compare the two, for example to tell whether
                                // more pages remain.
                                int count = ResponseResult.getRecordCount(s);
                                List<KdNews> kdNewsList = ResponseResult.toList(KdNews.class,s);
                                getMvpView().onGetKdNews(kdNewsList, count);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply, including a null status
                            // failing on equals, is reported as "-99" with net_request_null.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });

        // Passes the subscription to the base presenter's addSubscription.
        addSubscription(subscription);
    }

    /**
     * Requests page iPage of GetTagInfoList for one tag; apart from the operation name and the
     * extra sTag property it follows getInfoList step for step, including the error codes.
     */
    public void getInfoListByTag(final int iPage, final String tag) {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetTagInfoList";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetTagInfoList");
                request.addProperty("sMemberNo",getMemberNo());
                request.addProperty("PageIndex", iPage);
                // The tag is sent as given, with no check for null or empty.
                request.addProperty("sTag",tag);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same blocking call, with the reply again read only from responseDump in the
                    // catch.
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
                            String des = ResponseResult.getDes(s);
                            // Success handling is identical to getInfoList, so the view cannot
                            // tell from onGetKdNews which of the three lists produced the items.
                            if (status.equals("0")) {
                                int count = ResponseResult.getRecordCount(s);
                                List<KdNews> kdNewsList = ResponseResult.toList(KdNews.class,s);
                                getMvpView().onGetKdNews(kdNewsList, count);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registered through addSubscription like the other requests.
        addSubscription(subscription);
    }

    /**
     * Requests page iPage of GetHotInfoList for the current member; the request shape and the
     * callbacks match getInfoList except for the operation name.
     */
    public void getHotInfoList(final  int iPage) {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetHotInfoList";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetHotInfoList");
                request.addProperty("sMemberNo",getMemberNo());
                // PageIndex is passed through unchanged; the valid range of page numbers is set by
                // the service, not checked here.
                request.addProperty("PageIndex", iPage);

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
                    // As in the other methods, only the raw dump from a throwing call is turned
                    // into a result.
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
                            String des = ResponseResult.getDes(s);
                            if (status.equals("0")) {
                                int count = ResponseResult.getRecordCount(s);
                                // The KdNews list is built from the same reply as the count,
                                // through ResponseResult.toList.
                                List<KdNews> kdNewsList = ResponseResult.toList(KdNews.class,s);
                                getMvpView().onGetKdNews(kdNewsList, count);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registered with the base presenter through addSubscription.
        addSubscription(subscription);
    }
}
