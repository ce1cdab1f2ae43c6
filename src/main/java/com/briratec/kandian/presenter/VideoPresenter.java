/*
 * Loads pages of videos from the .NET SOAP service, either the member's general list or the list
 * for a single tag, and hands them to a VideoFragView. Both methods send the member number and a
 * page index, and getVideoListByTag also sends sTag. Each runs the call on the io scheduler and
 * emits the raw JSON text, which the main-thread subscriber parses. On status "0" the view
 * receives the KdVideo list together with the record count the service reports. Other statuses and
 * all failures reach onError with a status code and a message.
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
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.view.VideoFragView;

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

public class VideoPresenter extends BasePresenter<VideoFragView> {

    /**
     * iPage is passed through unchecked as PageIndex, so negative or out-of-range values reach the
     * service as they are.
     */
    public void getVideoList(int iPage){

        // The dialog is shown before subscribing and is hidden in onError or onNext, whichever one
        // the response leads to.
        getMvpView().showLoadingDialog(true);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                /*********************************************************************************************************************************
                 * 下面的代码是调用.Net WebService的代码
                 **********************************************************************************************************************************/

                // 获取服务的方法地址
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetVideoList";
                // A single CredentialSoapHeader element carries NetWorkRequest's static account
                // name and password; the member is identified by sMemberNo in the body.
                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");

                // 进行用户名验证
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);

                // 进行密码验证
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                // 第一个参数为命名空间名称，第二个参数为服务器响应方法名称
                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetVideoList");
                // 这里可以看成是参数的设定
                request.addProperty("sMemberNo",getMemberNo());
                // PageIndex is added as a boxed int, so ksoap2 serializes it as a number rather
                // than as text.
                request.addProperty("PageIndex",iPage);
                // 获取一个SOAP服务请求实体，并指定要调用的 SOAP服务地址 和连接超时时间
                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // debug must be true for ksoap2 to keep the raw body in responseDump, which the
                // catch block reads.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // dotNet tells ksoap2 to serialize the parameters in the style .NET ASMX services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {

                    // The recorded body decides the outcome when ht.call throws: JSON text goes to
                    // onNext, an empty or null dump becomes -2, and any other text becomes -3.
                    String result = ht.responseDump;

                    // 这里是代理类返回的结果数据
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // The new JSONObject is only a validity check and is discarded; the
                            // original string is what gets emitted.
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch ( JSONException e1 ) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }

                    // The exception is printed after its body has been classified, whatever that
                    // outcome was.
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

                        // A NetRequestException keeps its -2 or -3 status and message; any other
                        // Throwable becomes -98 with the net_request_failed string.
                        if (e instanceof NetRequestException) {
                            NetRequestException e1 = (NetRequestException) e;
                            getMvpView().onError(e1.getStatus(), e1.getDes());
                        } else
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                    }

                    @Override
                    public void onNext(String s) {

                        getMvpView().hideLoadingDialog();

                        Log.d("kandian",s);
                        try {
                            // Status and description are both read before the branch, so the
                            // description is available if the status is not "0".
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);

                            // Only "0" counts as success; a null status throws from equals and is
                            // reported as -99 by the catch.
                            if (status.equals("0")){
                                // recordCount is read separately from the list, so the view gets
                                // both the items on this page and the total the service reports.
                                // For example, a page holding 10 items with a reported count of 53
                                // gives a list of size 10 and a recordCount of 53.
                                int recordCount = ResponseResult.getRecordCount(s);
                                List<KdVideo> kdVideoList = ResponseResult.toList(KdVideo.class,s);
                                getMvpView().onGetVideos(kdVideoList,recordCount);
                            } else {
                                // Any status other than "0" is forwarded with the service's own
                                // description instead of a local string.
                                getMvpView().onError(status,des);
                            }

                        } catch (Exception e) {
                            // Failures in getRecordCount, toList or the status reads all collapse
                            // into -99 with the net_request_null string.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // The work is already scheduled by subscribe(); addSubscription only records the
        // Subscription in BasePresenter.
        addSubscription(subscription);


    }

    /**
     * This method differs from getVideoList only in the GetTagVideoList operation and the extra
     * sTag property. Both deliver to the same onGetVideos callback, so the view cannot tell from
     * the callback which request produced a list.
     */
    public void getVideoListByTag(int iPage, String tag){

        // Like getVideoList, this shows the same loading dialog, so overlapping page requests
        // share one show and hide pair.
        getMvpView().showLoadingDialog(true);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                /*********************************************************************************************************************************
                 * 下面的代码是调用.Net WebService的代码
                 **********************************************************************************************************************************/

                // 获取服务的方法地址
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetTagVideoList";
                // The header is built the same way as in getVideoList, from NetWorkRequest's
                // static account fields.
                Element[] header = new Element[1];
                header[0] = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");

                // 进行用户名验证
                Element UserName = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                UserName.addChild(Node.TEXT, NetWorkRequest.userName);
                header[0].addChild(Node.ELEMENT, UserName);

                // 进行密码验证
                Element UserPassword = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, NetWorkRequest.passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);

                // 第一个参数为命名空间名称，第二个参数为服务器响应方法名称
                SoapObject request = new SoapObject(NetWorkRequest.nameSpace, "GetTagVideoList");
                // 这里可以看成是参数的设定
                request.addProperty("sMemberNo",getMemberNo());
                request.addProperty("PageIndex",iPage);
                // tag is sent unchanged as sTag; no trimming or empty check happens here.
                request.addProperty("sTag",tag);
                // 获取一个SOAP服务请求实体，并指定要调用的 SOAP服务地址 和连接超时时间
                HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // debug keeps the raw body in responseDump, which the catch block reads.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // dotNet keeps the parameter serialization in the .NET style, the same as in
                // getVideoList.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {

                    // The classification is the same as in getVideoList: a JSON body becomes
                    // onNext, an empty dump becomes -2, and non-JSON text becomes -3.
                    String result = ht.responseDump;

                    // 这里是代理类返回的结果数据
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Only the validity of the JSON is checked here; the parsed object is
                            // not kept.
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch ( JSONException e1 ) {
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

                        // Statuses carried by a NetRequestException pass through, and other errors
                        // become -98.
                        if (e instanceof NetRequestException) {
                            NetRequestException e1 = (NetRequestException) e;
                            getMvpView().onError(e1.getStatus(), e1.getDes());
                        } else
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                    }

                    @Override
                    public void onNext(String s) {

                        getMvpView().hideLoadingDialog();

                        Log.d("kandian",s);
                        try {
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);

                            // A status of "0" leads to onGetVideos with the list and the count;
                            // any other status goes to onError with the service's description.
                            if (status.equals("0")){
                                // The count comes from the response itself, not from the list
                                // size, just as in getVideoList.
                                int recordCount = ResponseResult.getRecordCount(s);
                                List<KdVideo> kdVideoList = ResponseResult.toList(KdVideo.class,s);
                                getMvpView().onGetVideos(kdVideoList,recordCount);
                            } else {
                                getMvpView().onError(status,des);
                            }

                        } catch (Exception e) {
                            // Any exception while reading the response is reported as -99.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // The Subscription is registered with BasePresenter after the request has been scheduled.
        addSubscription(subscription);

    }

}
