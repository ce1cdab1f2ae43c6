/*
 * Sends a withdrawal request for the current member to a SOAP web service and reports the result
 * to the withdrawal view. drawMoney shows a loading dialog, builds a DrawMoney request with a
 * credential header and the amount, type, account and name fields, and runs the call on an RxJava
 * IO thread. JSON text read from the response dump is passed to the main thread, where the status
 * is pulled out and given to onDrawMoney. Failures go to onError with a code and a message. The
 * subscription is registered through addSubscription.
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
import com.briratec.kandian.view.WithDrawnView;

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

public class WithDrawnPresenter extends BasePresenter<WithDrawnView>
{
    /**
     * fMoney is sent as the string property sMoney unchanged; nothing here checks its format or
     * range.
     */
    public void drawMoney(final String fMoney, final int iType, final String sAccount, final String sName)
    {
        // This runs on the calling thread before the Observable is created; the dialog is hidden
        // again in onError or onNext.
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                HttpTransportSE ht;
                SoapSerializationEnvelope envelope;
                SoapObject request;
                String SOAP_ACTION = NetWorkRequest.nameSpace + "DrawMoney";
                // The credential header is built the same way as for the other service calls: a
                // CredentialSoapHeader with UserName and UserPassword text children.
                Element[] headerOut = new Element[1];
                headerOut[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                headerOut[0].addChild(Node.ELEMENT, UserName);
                Element PassWord = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                PassWord.addChild(Node.TEXT, NetWorkRequest.passWord);
                headerOut[0].addChild(Node.ELEMENT, PassWord);

                request = new SoapObject(NetWorkRequest.nameSpace, "DrawMoney");
                // The member number comes from getMemberNo at the moment the IO thread builds the
                // request, not when drawMoney is called.
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("sMoney", fMoney);
                request.addProperty("iType", iType);
                request.addProperty("sAccount", sAccount);
                request.addProperty("sName", sName);

                ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // responseDump is filled only while debug is true, and the catch block depends on
                // it.
                ht.debug = true;
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = headerOut;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                try
                {
                    // The response is read only when call throws; a call that returns normally
                    // gives just onCompleted, so neither onNext nor onError runs.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e)
                {
                    // The service answers with JSON, so the raw response dump is used as the result
                    String result = ht.responseDump;

                    // An empty dump becomes error "-2", and a non-empty dump that does not parse
                    // as a JSON object becomes "-3".
                    if (!TextUtils.isEmpty(result))
                    {
                        try
                        {
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1)
                        {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }
                    else
                    {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // Called after either path; the empty onCompleted below means this has no effect
                // on the view.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // The dialog is dismissed first so it is gone before any error is shown.
                getMvpView().hideLoadingDialog();
                if (e instanceof NetRequestException)
                {
                    NetRequestException netRequestException = (NetRequestException) e;
                    getMvpView().onError(netRequestException.getStatus(), netRequestException.getDes());
                }
                else
                {
                    // Exceptions other than NetRequestException, such as thread or scheduler
                    // failures, are reported as "-98".
                    getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onNext(String s)
            {
                getMvpView().hideLoadingDialog();
                Log.d("kandian", s);
                try
                {
                    String status = ResponseResult.getStatus(s);
                    // Every status, success or not, goes to onDrawMoney, so the view must tell the
                    // outcomes apart; the server's description is not read here.
                    getMvpView().onDrawMoney(status);
                } catch (Exception e)
                {
                    // "-99" means the JSON could not be read for a status field.
                    getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                }
            }
        });
        addSubscription(subscription);
    }
}
