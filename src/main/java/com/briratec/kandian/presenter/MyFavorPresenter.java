/*
 * Loads one page of the current member's favorites from the SOAP service's GetMemberFavoriteList
 * operation and delivers it to a MyFavorView as either news or video items. The request carries
 * the credential header from NetWorkRequest and runs on an I/O thread. The raw reply text is
 * treated as JSON, and the result is handled on the main thread. iType decides both which kind of
 * favorites the service is asked for and which ResponseResult.toList type and view callback handle
 * the reply.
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
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.view.MyFavorView;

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

public class MyFavorPresenter extends BasePresenter<MyFavorView> {
    /**
     * iType 0 asks for news and 1 for video; any other value is sent, but its reply reaches no
     * view callback. iPage and iPageSize are passed through unchanged.
     */
    public void getMemberFavoriteList(final int iType, final int iPage, final int iPageSize) {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetMemberFavoriteList";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, password);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetMemberFavoriteList");
                // The property names must match the service's parameters exactly. Note that the
                // page number goes out as PageIndex, without the "i" prefix the others use.
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iType", iType);
                request.addProperty("PageIndex", iPage);
                request.addProperty("iPageSize", iPageSize);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // debug keeps the raw reply text in responseDump, which the catch block turns into
                // the emitted value.
                ht.debug = true;

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // A reply is emitted only when this call throws. Then empty or null
                    // responseDump text becomes error -2, text that is not a JSONObject becomes
                    // -3, and otherwise the string is forwarded.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String json = ht.responseDump;
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // only checks that the response is valid JSON
                            new JSONObject(json);
                            subscriber.onNext(json);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    } else {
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
                        // A NetRequestException from call keeps its status and description; any
                        // other Throwable becomes -98.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException netRequestException = (NetRequestException) e;
                            getMvpView().onError(netRequestException.getStatus(), netRequestException.getDes());
                        } else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            // A null status throws at equals and is caught below as -99.
                            String status = ResponseResult.getStatus(s);
                            if (status.equals("0")) {
                                // recordCount is the total count read from the reply, which the
                                // view can use for paging across iPageSize pages.
                                int recordCount = ResponseResult.getRecordCount(s);
                                // The same iType captured for the request picks the element type.
                                // For example, iType 1 maps the reply to KdVideo items and calls
                                // onGetVideoList.
                                if (iType == 0) {
                                    List<KdNews> kdNewsList = ResponseResult.toList(KdNews.class, s);
                                    getMvpView().onGetNewsList(kdNewsList, status, recordCount);
                                } else if (iType == 1) {
                                    List<KdVideo> kdVideoList = ResponseResult.toList(KdVideo.class, s);
                                    getMvpView().onGetVideoList(kdVideoList, status, recordCount);
                                }
                            } else {
                                // For a status other than "0", the view still gets a callback for
                                // its type, with a null list and a count of 0, so it can react to
                                // the status.
                                if (iType == 0) {
                                    getMvpView().onGetNewsList(null, status, 0);
                                } else if (iType == 1) {
                                    getMvpView().onGetVideoList(null, status, 0);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the status, count or list reaches the
                            // view as -99.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // The subscription is handed to the base presenter through addSubscription.
        addSubscription(subscription);
    }
}
