/*
 * Sends member-profile changes (the display name or the head image value) to the SOAP service's
 * ModifyMemberInfo operation and reports the reply status to a ModifyNameView. Both methods follow
 * the same pattern. They show the loading dialog and build a credential header from
 * NetWorkRequest's static fields. They then call the service on an I/O thread, treat the raw reply
 * text as JSON, and deliver the result on the main thread. The two requests differ only in the
 * iUpdateType number sent and in which view callback receives the status.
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
import com.briratec.kandian.view.ModifyNameView;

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

public class ModifyNamePresenter extends BasePresenter<ModifyNameView> {
    /**
     * Requests a rename of the current member. name is sent unchanged as sValue, and an empty or
     * null name is not checked here.
     */
    public void modifyName(final String name) {
        // Each path that reaches onNext or onError hides this dialog again.
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Both methods in this class use the same operation, ModifyMemberInfo, and the
                // SOAPAction is built from it.
                String SOAP_ACTION = NetWorkRequest.nameSpace + "ModifyMemberInfo";

                Element[] header = new Element[1];
                // The CredentialSoapHeader holds UserName and UserPassword child elements, each in
                // the service namespace.
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, password);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ModifyMemberInfo");
                // sMemberNo identifies whose profile changes; getMemberNo() is inherited from
                // BasePresenter.
                request.addProperty("sMemberNo", getMemberNo());
                // iUpdateType selects which field the service updates: 1 here for the name, 2 in
                // modifyHeadImage for the head image.
                request.addProperty("iUpdateType", 1);
                // sValue carries the new value for the field chosen by iUpdateType.
                request.addProperty("sValue", name);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // With debug on, HttpTransportSE keeps the raw reply in responseDump, and the
                // catch block depends on that text.
                ht.debug = true;

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // This sets ksoap2's .NET-style encoding for the outgoing body.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // The reply is read only in the catch branch. A call that returns without
                    // throwing emits nothing and goes straight to onCompleted.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The raw reply text is forwarded only if it parses as a JSONObject. Otherwise
                    // error -3 is raised, or error -2 when the text is empty or null.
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
                // onCompleted runs on all paths; it has no effect here because the subscriber's
                // onCompleted is empty.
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
                        // A NetRequestException keeps its own status and description. Any other
                        // Throwable is reported as -98.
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
                        // The full reply is logged under the tag kandian before it is parsed.
                        Log.d("kandian", s);
                        try {
                            // The status string is passed to the view as it is, whatever its
                            // value, so the view decides what success means.
                            String result = ResponseResult.getStatus(s);
                            getMvpView().onModifyName(result);
                        } catch (Exception e) {
                            // If ResponseResult cannot read a status from the reply, the view gets
                            // -99 with the net_request_null string.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // The subscription is handed to the base presenter through addSubscription.
        addSubscription(subscription);
    }

    /**
     * Requests a change of the member's head image. head is sent unchanged as sValue with
     * iUpdateType 2, through the same operation as modifyName.
     */
    public void modifyHeadImage(final String head) {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "ModifyMemberInfo";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, password);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "ModifyMemberInfo");
                request.addProperty("sMemberNo", getMemberNo());
                // The value 2 is what separates this request from modifyName's, whose iUpdateType
                // is 1.
                request.addProperty("iUpdateType", 2);
                request.addProperty("sValue", head);

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                ht.debug = true;

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // As in modifyName, a reply reaches the subscriber only when this call throws
                    // and responseDump holds the text.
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
                        // The error mapping here is the same as in modifyName: the exception's own
                        // status, or -98 for anything else.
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
                            String result = ResponseResult.getStatus(s);
                            // The raw status goes to onModifyHead; this is the only step that
                            // differs from modifyName's reply handling.
                            getMvpView().onModifyHead(result);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // The subscription is registered with the base presenter, just as modifyName's is.
        addSubscription(subscription);
    }
}
