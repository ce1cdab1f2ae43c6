/*
 * Binds an external open ID of a given type to the current member through a SOAP call and reports
 * the service's status to a BindOpenIdView. bindPlatform shows the loading dialog, builds a
 * credentialed request on the io scheduler, and handles the reply on the main thread. The reply is
 * taken from the transport's dump and checked to be a JSON object, and only its status is read and
 * passed to onBindOpenId. Transport and parsing failures reach the view through onError with a
 * status code.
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
import com.briratec.kandian.view.BindOpenIdView;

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

public class BindOpenIdPresenter extends BasePresenter<BindOpenIdView> {
    /**
     * sPassword may be null or empty, in which case an empty string is sent; getMvpView() is
     * dereferenced immediately and in every callback, so a view must be attached.
     */
    public void bindPlatform(final String sOpenID,final  int iType,final String sPassword) {
        getMvpView().showLoadingDialog(true);
        // This block runs only once subscribe() is called and, through subscribeOn, on the io
        // scheduler rather than the caller's thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // SOAPAction and body element both use the operation name BindOpenID under the
                // same namespace.
                final String SOAP_ACTION = NetWorkRequest.nameSpace + "BindOpenID";
                Element[] header = new Element[1];
                // CredentialSoapHeader wraps UserName and UserPassword elements from
                // NetWorkRequest and is sent as envelope.headerOut.
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element userName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                userName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, userName);
                Element userPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                userPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, userPassword);
                SoapObject soapObject = new SoapObject(NetWorkRequest.nameSpace, "BindOpenID");
                // Each property becomes a body element whose name must match the service
                // parameter; iType is sent as an int.
                soapObject.addProperty("sOpenID", sOpenID);
                soapObject.addProperty("iType", iType);
                // TextUtils.isEmpty treats null and "" alike, so either sends an empty sPassword.
                if(TextUtils.isEmpty(sPassword)){
                    soapObject.addProperty("sPassword","");
                }else {
                    // A non-empty password is sent only as the result of MD5Util.getMD5For32,
                    // never as entered.
                    soapObject.addProperty("sPassword", MD5Util.getMD5For32(sPassword));
                }
                // sMemberNo comes from the base presenter and is added last, after the password.
                soapObject.addProperty("sMemberNo",getMemberNo());
                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // debug = true makes ksoap2 keep the raw reply in responseDump, which the catch
                // block reads.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // If call returns without throwing, nothing is emitted and only onCompleted
                    // follows; a status reaches the view only through the catch path.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The dump is parsed as a JSON object only to test its form; the raw string is
                    // what gets emitted.
                    String result = ht.responseDump;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1) {
                            // Text that is not a JSON object becomes -3 with a message that the
                            // server reply is incorrect.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    } else {
                        // A null or empty dump becomes -2 with a message that the return value is
                        // empty.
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
                getMvpView().hideLoadingDialog();
                // NetRequestException keeps its own status and text; other errors become -98 with
                // net_request_failed.
                if (e instanceof NetRequestException) {
                    NetRequestException exception = (NetRequestException) e;
                    getMvpView().onError(exception.getStatus(), exception.getDes());
                } else {
                    getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onNext(String s) {
                // The dialog is closed before the reply is read, and the whole reply is written to
                // the debug log.
                getMvpView().hideLoadingDialog();
                Log.d("kandian",s);
                try {
                    String status = ResponseResult.getStatus(s);
                    // The status is forwarded as is, success or not, so the view decides what each
                    // value means; the description is not read.
                    getMvpView().onBindOpenId(status);
                } catch (Exception e) {
                    // A reply whose status cannot be read becomes -99 with net_request_null.
                    getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                }
            }
        });
        // addSubscription gets the Subscription after the request is already running.
        addSubscription(subscription);
    }
}
