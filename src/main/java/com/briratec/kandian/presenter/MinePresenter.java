/*
 * Fetches a member's profile and sends a sign-in request to a SOAP web service whose replies come
 * back as JSON text, then passes the results to a MineView. Each public method shows the loading
 * dialog and builds an Observable whose body runs on an I/O thread. That body wraps the
 * credentials from NetWorkRequest in a CredentialSoapHeader, sends the member number and emits the
 * raw reply string. The subscriber runs on the main thread: it hides the dialog, reads the status
 * through ResponseResult and calls the matching view method, or calls onError with a status code.
 * The resulting subscription is handed to the base presenter through addSubscription.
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
import com.briratec.kandian.model.MemberModel;
import com.briratec.kandian.view.MineView;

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
 * Both methods build the same header, transport and envelope and map errors the same way; they
 * differ only in the operation name and in how a reply is handled.
 */
public class MinePresenter extends BasePresenter<MineView> {
    /**
     * Loads details for the member number returned by getMemberNo(); the view gets a MemberModel
     * only when the reply status is "0".
     */
    public void getMemberInfo() {
        // The dialog is shown before subscribing, and both onNext and onError hide it first thing.
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The SOAPAction value is the namespace with the operation name appended, so it
                // must match the action the service declares for GetMemberInfo.
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetMemberInfo";

                Element[] header = new Element[1];
                // This single header element carries the credentials as UserName and UserPassword
                // children, both in the service namespace. Their text is read from
                // NetWorkRequest's static fields each time the Observable runs.
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, password);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetMemberInfo");
                // The property name must match the service's parameter name exactly; getMemberNo()
                // is inherited from BasePresenter.
                request.addProperty("sMemberNo", getMemberNo());

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // debug must stay true because it makes HttpTransportSE keep the raw reply text in
                // responseDump, which the catch block reads.
                ht.debug = true;

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // dotNet switches ksoap2 to the encoding it uses for .NET services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // A reply reaches the subscriber only when this call throws. If it returns
                    // normally, no value or error is emitted and only onCompleted runs.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The raw text in responseDump is treated as the JSON reply. Empty or null
                    // text becomes error -2, text that does not parse as a JSONObject becomes
                    // error -3, and otherwise the unchanged string is emitted.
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
                // This runs on every path, including right after onError; the subscriber's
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
                        // Errors created in call carry their own status and description. Any other
                        // Throwable is reported as -98 with the net_request_failed string.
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
                        // The full reply is logged under the tag kandian.
                        Log.d("kandian", s);
                        try {
                            // Any exception while reading the status or mapping the model is
                            // reported as -99. That includes a null status, which would throw at
                            // equals.
                            String status = ResponseResult.getStatus(s);
                            // Only status "0" reaches the view. Any other status ends here with
                            // the dialog hidden and no callback.
                            if (status.equals("0")) {
                                MemberModel memberModel = ResponseResult.toModel(MemberModel.class, s);
                                getMvpView().onGetMemberModel(memberModel, status);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Sends the SignIn operation for the current member. The request is built exactly as in
     * getMemberInfo except for the operation name and SOAPAction.
     */
    public void signIn() {
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String SOAP_ACTION = NetWorkRequest.nameSpace + "SignIn";

                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, password);

                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "SignIn");
                request.addProperty("sMemberNo", getMemberNo());

                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                ht.debug = true;

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // As in getMemberInfo, the JSON reply is taken from responseDump only when
                    // this call throws.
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
                            // Unlike getMemberInfo, every status is passed to onSignIn, not just
                            // "0", so the view decides what each value means.
                            getMvpView().onSignIn(result);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // The subscription is registered with the base presenter, just as getMemberInfo's is.
        addSubscription(subscription);
    }

}
