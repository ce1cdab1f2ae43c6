/*
 * Loads one page of the current member's students from a SOAP web service and passes the decoded
 * list and total count to the bound MyStudentView. getMyStudents shows a loading dialog and then
 * builds and sends the request on an RxJava io thread. A subscriber running on the main thread
 * hides the dialog and then reports either the students or an error code. The subscription is
 * handed to the base presenter through addSubscription.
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
import com.briratec.kandian.model.Student;
import com.briratec.kandian.view.MyStudentView;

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

public class MyStuPresenter extends BasePresenter<MyStudentView> {

    /**
     * 获取我的学生
     */
    public void getMyStudents(final int iPage, final int iPageSize) {
        // Shown on the calling thread before the request starts; both onError and onNext hide it
        // again before they report anything.
        getMvpView().showLoadingDialog(true);
        Subscription mSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // The SOAPAction is the service namespace followed by the method name, and it must
                // match the name given to the SoapObject body below.
                String SOAP_ACTION = NetWorkRequest.nameSpace + "GetMemberApprenticeList";

                /* 构建soapHeader */
                Element element = new Element().createElement(NetWorkRequest.nameSpace, "CredentialSoapHeader");
                // The credential header nests UserName and UserPassword elements inside
                // CredentialSoapHeader, all in the service namespace, with their text taken from
                // NetWorkRequest.
                Element username = new Element().createElement(NetWorkRequest.nameSpace, "UserName");
                username.addChild(Node.TEXT, NetWorkRequest.userName);
                element.addChild(Node.ELEMENT, username);
                Element password = new Element().createElement(NetWorkRequest.nameSpace, "UserPassword");
                password.addChild(Node.TEXT, NetWorkRequest.passWord);
                element.addChild(Node.ELEMENT, password);
                Element[] header = {element};

                /* 构建soapBody */
                SoapObject rpc = new SoapObject(NetWorkRequest.nameSpace, "GetMemberApprenticeList");
                // The member number comes from the base presenter; page index and size pass
                // through unchanged, so page 2 of size 20 is sent as PageIndex=2, iPageSize=20.
                rpc.addProperty("sMemberNo", getMemberNo());
                rpc.addProperty("PageIndex", iPage);
                rpc.addProperty("iPageSize", iPageSize);

                // 开启调试
                final HttpTransportSE ht = new HttpTransportSE(NetWorkRequest.baseUrl, NetWorkRequest.timeout);
                // responseDump is only filled when debug is on, and the catch block below reads
                // the reply text from it.
                ht.debug = true;

                // 创建envelope，用于发送soap请求
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = rpc;

                /** 设置与.NET提供的Web服务相兼容 */
                envelope.dotNet = true;
                envelope.setOutputSoapObject(rpc);//pass the request to the envelope object

                try {
                    // The reply is emitted only from the catch block, when call throws; a call
                    // that returns without throwing is followed by onCompleted alone.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String result = ht.responseDump;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Parsed only to check that the dump is JSON; the object is discarded
                            // and the raw string is what onNext receives.
                            new JSONObject(result);
                            subscriber.onNext(result);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    } else {
                        // A null or empty dump becomes status -2, and non-JSON text becomes -3;
                        // onError passes both codes to the view.
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }

                // Runs after onNext and after onError alike, since nothing returns early above.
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
                        // A NetRequestException keeps its own status and description, while any
                        // other throwable is reported as -98.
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
                            // Status "0" means success: the record count and Student list are read
                            // from the same reply. Any other status goes to onError with the
                            // server's description, and a failure while reading the reply becomes
                            // -99.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            if (status.equals("0")) {
                                int iRecordCount = ResponseResult.getRecordCount(s);
                                List<Student> students = ResponseResult.toList(Student.class, s);
                                getMvpView().onGetMyStu(students,iRecordCount);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(mSubscription);
    }
}
