/*
 * Fetches the ad list from a SOAP web service and hands it to the welcome view. getADs builds a
 * GetADList request with a credential header, runs the call on an RxJava IO thread, and reads the
 * JSON text that comes back. That text is passed to the main thread, where ResponseResult pulls
 * out the status, record count and KdNews items. The view gets either onGetADs or onError with a
 * status code and a message. The subscription is handed to addSubscription from BasePresenter.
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
import com.briratec.kandian.view.WelcomeView;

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

/**
 * Desc：欢迎页面的逻辑
 */

public class WelcomePresenter extends BasePresenter<WelcomeView>
{
    public void getADs()
    {
        // The SOAP call runs on Schedulers.io() and the callbacks run on the Android main thread,
        // so the network never blocks the UI while the view is only touched on its own thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>()
        {
            @Override
            public void call(Subscriber<? super String> subscriber)
            {
                HttpTransportSE ht;
                SoapSerializationEnvelope envelope;
                SoapObject request;
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetADList";
                // The service checks a CredentialSoapHeader holding UserName and UserPassword
                // elements, both built from the NetWorkRequest fields and sent with every call.
                Element[] headerOut = new Element[1];
                headerOut[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                headerOut[0].addChild(Node.ELEMENT, UserName);
                Element PassWord = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                PassWord.addChild(Node.TEXT, NetWorkRequest.passWord);
                headerOut[0].addChild(Node.ELEMENT, PassWord);

                // iType is always sent as 0 for the welcome-page ad list.
                request = new SoapObject(NetWorkRequest.nameSpace, "GetADList");
                request.addProperty("iType", 0);

                // debug must be true, because without it HttpTransportSE does not keep
                // responseDump, and the catch block below reads its result from that dump.
                ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                ht.debug = true;
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = headerOut;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                try
                {
                    // A result is emitted only from the catch block; if call returns without
                    // throwing, the subscriber gets just onCompleted and the view is not notified.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e)
                {
                    // The service answers with JSON, so the raw response dump is used as the result
                    String result = ht.responseDump;

                    // Error codes come from this step: an empty or null dump gives "-2", and text
                    // that is not a JSON object gives "-3".
                    if (!TextUtils.isEmpty(result))
                    {
                        try
                        {
                            // The parsed object is thrown away; building it only checks that the
                            // dump is well-formed JSON before it is passed on.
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
                // This is reached after onNext or onError as well, and the subscriber's
                // onCompleted does nothing.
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
                // A NetRequestException keeps its own status and message (for example "-2" or
                // "-3"); any other Throwable is reported as "-98" with the generic failure string.
                if (e instanceof NetRequestException)
                {
                    NetRequestException netRequestException = (NetRequestException) e;
                    getMvpView().onError(netRequestException.getStatus(), netRequestException.getDes());
                }
                else
                {
                    getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onNext(String s)
            {
                Log.d("kandian", s);
                try
                {
                    String status = ResponseResult.getStatus(s);
                    String description = ResponseResult.getDes(s);

                    // Only status "0" counts as success; any other status is passed to onError
                    // along with the server's own description.
                    if (status.equals("0"))
                    {
                        int recordcount = ResponseResult.getRecordCount(s);
                        List<KdNews> list = ResponseResult.toList(KdNews.class, s);
                        getMvpView().onGetADs(list, recordcount);
                    }
                    else
                    {
                        getMvpView().onError(status, description);
                    }
                } catch (Exception e)
                {
                    // A failure while reading status, count or list from the JSON is reported as
                    // "-99".
                    getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                }
            }
        });
        addSubscription(subscription);
    }
}
