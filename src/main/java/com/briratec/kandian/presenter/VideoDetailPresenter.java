/*
 * Runs the video screen's server operations as SOAP calls on an RxJava IO thread and reports each
 * result to a VideoDetailView on the Android main thread. Every public method builds its own
 * CredentialSoapHeader from the static NetWorkRequest user name and password, a request body named
 * after the operation, and an HttpTransportSE with debug on. It then reads the raw reply text from
 * responseDump inside the catch around ht.call. That text must parse as a JSON object before it
 * reaches onNext, where ResponseResult extracts a status, a description and, for list calls, a
 * record count and typed models. Failures reach the view as string codes: -2 for no reply text, -3
 * for non-JSON text, -98 for any other stream error, -99 when the JSON cannot be read, and
 * otherwise the server's own status.
 */
package com.briratec.kandian.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.mvp.BasePresenter;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.KdVideo;
import com.briratec.kandian.model.NewsComment;
import com.briratec.kandian.view.VideoDetailView;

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

import static com.briratec.kandian.common.util.NetWorkRequest.baseUrl;
import static com.briratec.kandian.common.util.NetWorkRequest.nameSpace;
import static com.briratec.kandian.common.util.NetWorkRequest.passWord;
import static com.briratec.kandian.common.util.NetWorkRequest.timeout;
import static com.briratec.kandian.common.util.NetWorkRequest.userName;

/**
 * Declares no fields of its own. Each method builds its own header, envelope and transport, and
 * shares only the static NetWorkRequest values and the view returned by getMvpView. Because every
 * request is subscribed on Schedulers.io, several calls from this presenter can be in flight at
 * once, and their replies reach the view in whatever order they finish.
 */
public class VideoDetailPresenter extends BasePresenter<VideoDetailView> {


    /**
     * 获取详细
     */
    public void getVideoDetail(final int id) {
        // Fetches one video by id and hands a single KdVideo to onGetVideoDetaill. The dialog is
        // shown on the caller's thread before the request is scheduled, and it is hidden only in
        // onError and onNext below. Errors from this method go to onErrorCode tagged with the
        // operation name. The other methods instead call onError without a tag.
        getMvpView().showLoadingDialog(true);
        // Observable.create runs call() once per subscription. subscribeOn(Schedulers.io()) moves
        // that body, including the blocking HTTP request, off the main thread.
        // observeOn(AndroidSchedulers.mainThread()) then brings onNext and onError back to the
        // main thread, so the view can be touched there.
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The SOAPAction value is the namespace string joined directly to the operation
                // name, with no separator added here. The operation name must match the one given
                // to the SoapObject below.
                String SOAP_ACTION = nameSpace + "GetVideoDetail";
                // ksoap sends headerOut as the entries of the SOAP Header. One slot is enough
                // because the credential header is the only entry.
                Element[] soapHeaders = new Element[1];
                // The header and both of its children are created in nameSpace, so they are
                // serialized as elements of the service namespace.
                Element header = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                // Node.TEXT makes userName the text content of the UserName element rather than a
                // nested element.
                UserName.addChild(Node.TEXT, userName);
                // UserName becomes a child element of the header. UserPassword is appended after
                // it in the same way.
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                // passWord is the static value imported from NetWorkRequest, added the same way as
                // the user name.
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);

                // Fills the single header slot; the array is assigned to envelope.headerOut below.
                soapHeaders[0] = header;
                // The body element is named after the operation, and each property added to it
                // becomes one SOAP parameter.
                SoapObject soapObject = new SoapObject(nameSpace, "GetVideoDetail");
                // getMemberNo is inherited and is evaluated here on the IO thread when the request
                // is built, not when getVideoDetail is called.
                soapObject.addProperty("sMemberNo", getMemberNo());
                // The video id is sent as iID, read from the final parameter captured by this
                // anonymous class.
                soapObject.addProperty("iID", id);
                // A new transport is created per request, bound to baseUrl with the shared timeout
                // value from NetWorkRequest.
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                // With debug set, HttpTransportSE keeps the raw reply text in responseDump. The
                // catch block below reads the answer only from there, so without this flag no
                // reply would ever be delivered.
                ht.debug = true;
                // Builds a SOAP 1.1 envelope.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // headerOut carries the credential header, and the body is pointed at soapObject
                // both directly and through setOutputSoapObject.
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                // dotNet makes ksoap write namespace-qualified parameter elements without xsi:type
                // attributes, which is the form ASP.NET web services read.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // When the reply is not XML, ksoap throws while parsing it. The reply text is
                    // taken only in the catch block, so a call that returns without throwing emits
                    // nothing and ends with onCompleted alone.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // responseDump holds whatever text was read. It stays empty or null when no
                    // reply was read, and TextUtils.isEmpty treats both cases alike.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // The parse is only a check, and the JSONObject is discarded. Text
                            // that is a JSON array, HTML or plain words fails here and becomes the
                            // -3 error instead of reaching onNext.
                            new JSONObject(responseStr);
                            // The raw string is emitted, not the parsed object; onNext parses it
                            // again through ResponseResult.
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // Code -3 marks a reply that arrived but is not a JSON object.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        // Code -2 marks an exception with no reply text to fall back on.
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    // The original ksoap exception is only printed to the log. The subscriber sees
                    // the JSON text or the -2/-3 error instead of it.
                    e.printStackTrace();
                }
                // This runs on every path, including after onError. RxJava's subscribe wraps the
                // subscriber so that events arriving after a terminal event are dropped, and the
                // onCompleted below is empty in any case.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // Left empty: every view update for this request happens in onError or onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the dialog first, on the main thread, before the error is routed
                        // to the view.
                        getMvpView().hideLoadingDialog();
                        // A NetRequestException carries the -2 or -3 code set in call(). Any other
                        // Throwable that reaches here is reported as -98 with the
                        // net_request_failed string resource.
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // getStatus and getDes supply the code and its description, and the
                            // first argument names the failing operation for the view.
                            getMvpView().onErrorCode("GetVideoDetail", re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onErrorCode("GetVideoDetail", "-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hidden before parsing, so the dialog closes on success, on a server
                        // error status and on a parse failure alike.
                        getMvpView().hideLoadingDialog();
                        // Logs the full raw reply under the tag kandian, which can be large for a
                        // detail response.
                        Log.d("kandian", s);
                        try {
                            // ResponseResult reads the status and description from the JSON text.
                            // Of the possible statuses, only "0" is treated as success.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            // equals is called on the returned status, so a null status throws
                            // here and is reported as -99 by the catch below.
                            if (status.equals("0")) {
                                // Converts the same JSON text into one KdVideo instance for the
                                // view.
                                KdVideo model = ResponseResult.toModel(KdVideo.class, s);
                                getMvpView().onGetVideoDetaill(model);

                            } else {
                                // Any status other than "0" goes to the view with the server's own
                                // description, under the same GetVideoDetail tag.
                                getMvpView().onErrorCode("GetVideoDetail", status, des);
                            }
                        } catch (Exception e) {
                            // -99 covers any exception while reading the reply, including a failed
                            // model conversion, and uses the net_request_null string resource.
                            getMvpView().onErrorCode("GetVideoDetail", "-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the subscription through BasePresenter's addSubscription. By this point
        // subscribe has already scheduled the request on the IO thread.
        addSubscription(rxSubscription);
    }

    /**
     * 获取推荐内容
     */
    public void getRecommendInfoList(final int iID) {
        // Fetches the recommended videos for content iID and passes the list, with its total
        // record count, to onGetKdNews. No loading dialog is shown for this request, and its
        // errors go to the untagged onError.
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is GetRecommendVideoList, and the body element below uses the same
                // name.
                String SOAP_ACTION = nameSpace + "GetRecommendVideoList";
                Element[] soapHeaders = new Element[1];
                // The header has the same shape as in getVideoDetail: CredentialSoapHeader
                // containing UserName and then UserPassword.
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);

                soapHeaders[0] = header;
                // The body carries the member number and the content id iID, in that order.
                SoapObject soapObject =new SoapObject(nameSpace, "GetRecommendVideoList");
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iID", iID);
                // The transport is again bound to baseUrl with the shared timeout.
                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // debug must stay on so that responseDump is filled for the catch block.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                // Uses the same ASP.NET-style encoding as the other operations.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // As in getVideoDetail, the reply is picked up only when this call throws.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // Without reply text, the else branch reports -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // Validation only; the raw text is what gets emitted.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for reply text that is not a JSON object.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    // Only logged; the subscriber has already received the text or an error.
                    e.printStackTrace();
                }
                // Any event after a terminal event is dropped by the wrapped subscriber.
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
                        // There is no dialog to hide here, because none was shown for this
                        // request.
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // Forwards the -2 or -3 code and its description unchanged.
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Logs the raw reply before parsing, so a -99 case can be traced
                        // afterwards.
                        Log.d("kandian", s);
                        try {
                            // The same status and description extraction as for the detail call.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            // Only status "0" goes on to read the count and the list.
                            if (status.equals("0")) {
                                // Reads the total record count the server reports for this result,
                                // separately from the list itself.
                                int recordCount = ResponseResult.getRecordCount(s);
                                // Maps each entry of the reply to a KdVideo and then hands the
                                // whole list to onGetKdNews.
                                List<KdVideo> list = ResponseResult.toList(KdVideo.class, s);
                                getMvpView().onGetKdNews(list, recordCount);

                            } else {
                                // A non-zero status is forwarded with the server's description.
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            // Any parse or conversion exception becomes -99 with the
                            // net_request_null text.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the running request with the base presenter.
        addSubscription(rxSubscription);
    }

    /**
     * 广告列表获取
     */
    public void getADList() {
        // Loads a list of KdNews items through GetADList and reports it through onGetADs. It takes
        // no arguments, sends no member number and shows no dialog.
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The SOAPAction is built from nameSpace and GetADList, exactly as in the other
                // methods.
                String SOAP_ACTION = nameSpace + "GetADList";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                // The UserName element is attached to the header before UserPassword, keeping the
                // same child order as in every other method.
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The credential header is the only entry of soapHeaders.
                soapHeaders[0] = header;
                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "GetADList");
                // iType is the constant 3 and is the only body parameter, so every call to this
                // method sends an identical request.
                soapObject.addProperty("iType", 3);

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Needed so that responseDump holds the reply for the catch block.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                // Uses the same ASP.NET-style encoding as the other operations.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply text is handled only in the catch block below.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {
                        try {
                            // Checks that the text is a JSON object before emitting it unchanged.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        } catch (JSONException e1) {
                            // -3 is used for text that is not a JSON object.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event that may follow onError; it has no effect on the view.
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
                        // Only the -2 and -3 errors carry a status; everything else becomes -98.
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Logs the raw reply before any parsing.
                        Log.d("kandian", s);
                        try {
                            // Reads the status and description from the reply.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            // Only "0" counts as success.
                            if (status.equals("0")) {
                                // The total count reported by the server, passed on with the list.
                                int recordCount = ResponseResult.getRecordCount(s);
                                // The entries are mapped to KdNews, not KdVideo.
                                List<KdNews> list = ResponseResult.toList(KdNews.class, s);
                                getMvpView().onGetADs(list, recordCount);
                            } else {
                                // Forwards the server's status and description.
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            // -99 is used when the JSON cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }

    /**
     * 视频评论列表
     */
    public void getInfoComment(final int id, final int iPageIndex, final int iPageSize) {
        // Loads one page of comments for content id through GetVideoComment and reports that page,
        // with its total count, via onGetComments. iPageIndex and iPageSize are passed through
        // unchanged, so their base and limits are whatever the server applies. No dialog is shown.
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is GetVideoComment, which is also the name of the body element.
                String SOAP_ACTION = nameSpace + "GetVideoComment";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                // UserName is attached first and then UserPassword, the same order as in every
                // other method.
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "GetVideoComment");
                // Parameters are added as content id, page index, page size and then member
                // number, and ksoap writes them in the order they are added.
                soapObject.addProperty("iID", id);
                soapObject.addProperty("iPageIndex", iPageIndex);
                soapObject.addProperty("iPageSize", iPageSize);
                // The member number is read from getMemberNo on the IO thread.
                soapObject.addProperty("sMemberNo", getMemberNo());

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps responseDump populated for the catch block.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only in the catch block below.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // The raw reply, or null or empty if nothing was read.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // Validates the text as a JSON object and discards the result.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for non-JSON text.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        // -2 is used when there is no reply text.
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // Has no effect after an error; the observer's onCompleted is empty.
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
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // Forwards the NetRequestException code and description.
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Logs the page of comments as raw text.
                        Log.d("kandian", s);
                        try {
                            // Extracts the status and description from the JSON.
                            String status = ResponseResult.getStatus(s);
                            String des = ResponseResult.getDes(s);
                            // Any status other than "0" skips the list and goes to onError.
                            if (status.equals("0")) {
                                // The server's total count for this content, which can be larger
                                // than the size of the page returned.
                                int recordCount = ResponseResult.getRecordCount(s);
                                // Holds only this page's entries, converted to NewsComment.
                                List<NewsComment> list = ResponseResult.toList(NewsComment.class, s);
                                getMvpView().onGetComments(list, recordCount);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            // A parsing failure becomes -99.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }

    /**
     * 用户对内容和评论的评论
     */
    public void commentNews(final int iType, final int iContentID, final int iCommentID, final String sContent) {
        // Posts the comment text sContent through CommentAdd with iType, iContentID and
        // iCommentID, and reports only the returned status to onCommentNews. The dialog is shown
        // first and is hidden in onError or onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is CommentAdd, which also names the body element.
                String SOAP_ACTION = nameSpace + "CommentAdd";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "CommentAdd");
                // Parameters are added as member number, iClass, iType, content id, comment text
                // and then comment id.
                soapObject.addProperty("sMemberNo", getMemberNo());
                // iClass is the constant 1, as in every comment, like and favorite call in this
                // class.
                soapObject.addProperty("iClass", 1);
                soapObject.addProperty("iType", iType);
                soapObject.addProperty("iContentID", iContentID);
                // The comment text is sent as given, with no trimming or length check on this
                // side.
                soapObject.addProperty("sContent", sContent);
                // iCommentID is always sent, whatever value the caller passes.
                soapObject.addProperty("iCommentID", iCommentID);

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text available in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only when this call throws.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // Validates the text as a JSON object before emitting it.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Closes the dialog opened at the start of commentNews before routing the
                        // error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // Forwards the -2 or -3 code and its description.
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hidden before parsing so that it closes on every reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            // Only the status is read. Unlike the list calls, a non-zero status is
                            // not routed to onError but handed to onCommentNews, which has to
                            // judge it.
                            String status = ResponseResult.getStatus(s);
                            getMvpView().onCommentNews(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }
    /**
     * 删除用户评论
     */
    public void deleteNewsComment( final int iCommentID) {
        // Deletes a comment by iCommentID through CommentDelete for the current member and hands
        // the returned status to onDeleteNewsComment. The dialog is shown here and hidden in
        // onError or onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is CommentDelete, which also names the body element.
                String SOAP_ACTION = nameSpace + "CommentDelete";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "CommentDelete");
                // Parameters are member number, iClass and comment id; no content id is sent for a
                // delete.
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iClass", 1);
                // The comment to remove, taken from the captured argument.
                soapObject.addProperty("iCommentID", iCommentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump for the catch block.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only in the catch block below.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // Checks the text is a JSON object before emitting it.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for non-JSON text.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Hides the dialog first, then reports the error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // Forwards the code carried by the NetRequestException.
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Closes the dialog before reading the reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            // Any status, including a failure status, goes to onDeleteNewsComment;
                            // the view decides what "0" or another value means for the list it
                            // shows.
                            String status = ResponseResult.getStatus(s);
                            getMvpView().onDeleteNewsComment(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }
    /**
     * 用户对评论点赞
     */
    public void likeComment( final int iType, final int iContentID, final int iCommentID) {
        // Sends a like through LikeAdd for iCommentID within content iContentID and passes the
        // returned status to onLikeComment. The dialog is shown here and hidden in onError or
        // onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is LikeAdd, which also names the body element.
                String SOAP_ACTION = nameSpace + "LikeAdd";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "LikeAdd");
                // Parameters are member number, iClass 1, comment id, iType and content id, in
                // that order.
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iClass", 1);
                soapObject.addProperty("iCommentID", iCommentID);
                soapObject.addProperty("iType", iType);
                soapObject.addProperty("iContentID", iContentID);

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only when this call throws.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            // Validates the text as a JSON object and discards the parsed result.
                            new JSONObject(responseStr);
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for non-JSON text.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Hides the dialog before routing the error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            // Forwards the code and description from the NetRequestException.
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hides the dialog first on a reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            // The status is passed to onLikeComment whether or not it is "0".
                            String status = ResponseResult.getStatus(s);
                            getMvpView().onLikeComment(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }
    /**
     * 用户对评论取消点赞
     */
    public void unLikeComment( final int iType, final int iContentID, final int iCommentID) {
        // Removes a like through LikeDelete, sending the same fields as likeComment, and passes
        // the returned status to onUnLikeComment. The dialog is shown here and hidden in onError
        // or onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is LikeDelete, which also names the body element.
                String SOAP_ACTION = nameSpace + "LikeDelete";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "LikeDelete");
                // Uses the same parameters and order as LikeAdd in likeComment; only the operation
                // name differs.
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iClass", 1);
                soapObject.addProperty("iCommentID", iCommentID);
                soapObject.addProperty("iType", iType);
                soapObject.addProperty("iContentID", iContentID);

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only in the catch block below.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            new JSONObject(responseStr);
                            // Emits the raw text once it parses as a JSON object.
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        // -2 is used when there is no reply text.
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Closes the dialog, then routes the error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Closes the dialog on any reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            String status = ResponseResult.getStatus(s);
                            // Passes the status to onUnLikeComment unfiltered, leaving it to the
                            // view to check for "0".
                            getMvpView().onUnLikeComment(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }
    /**
     * 收藏
     */
    public void addFavorite( final int iContentID) {
        // Adds content iContentID to the member's favorites through FavoriteAdd and passes the
        // returned status to onAddFavorite. The dialog is shown here and hidden in onError or
        // onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is FavoriteAdd, which also names the body element.
                String SOAP_ACTION = nameSpace + "FavoriteAdd";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "FavoriteAdd");
                // Parameters are member number, iClass 1 and the content id.
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iClass", 1);
                // Here the content id is sent under the name iContentID.
                soapObject.addProperty("iContentID", iContentID);

                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only when this call throws.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            new JSONObject(responseStr);
                            // Emits the text after it passes the JSON object check.
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for non-JSON text.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Hides the dialog before reporting the error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hides the dialog on any reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            String status = ResponseResult.getStatus(s);
                            // The view receives the raw status and must compare it with "0"
                            // itself.
                            getMvpView().onAddFavorite(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }

    /**
     * 取消收藏
     */
    public void delFavorite( final int iContentID) {
        // Removes content iContentID from the member's favorites through FavoriteDelete and passes
        // the returned status to onDelFavorite. The dialog is shown here and hidden in onError or
        // onNext.
        getMvpView().showLoadingDialog(true);
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is FavoriteDelete, which also names the body element.
                String SOAP_ACTION = nameSpace + "FavoriteDelete";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;

                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "FavoriteDelete");
                // Parameters are member number, iClass 1 and the content id.
                soapObject.addProperty("sMemberNo", getMemberNo());
                soapObject.addProperty("iClass", 1);
                // The content id is sent under the name iID, whereas addFavorite sends it as
                // iContentID; each name has to match what its operation reads.
                soapObject.addProperty("iID", iContentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only in the catch block below.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            new JSONObject(responseStr);
                            // Emits the text after it passes the JSON object check.
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // Hides the dialog before reporting the error.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Hides the dialog on any reply.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", s);
                        try {
                            String status = ResponseResult.getStatus(s);
                            // Passes the status to onDelFavorite without checking it for "0".
                            getMvpView().onDelFavorite(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }

                    }
                });
        // Registers the subscription with BasePresenter.
        addSubscription(rxSubscription);
    }

    /**
     * 阅读日志记录
     */
    public void addReadLog( final int iContentID, final String beginTime, final String endTime) {
        // Records that content iContentID was read between beginTime and endTime through
        // ReadLogAdd and passes the status to onAddReadLog. It shows no dialog, so it can run
        // alongside the other requests without the user seeing anything.
        Subscription rxSubscription = Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The operation is ReadLogAdd, which also names the body element.
                String SOAP_ACTION = nameSpace + "ReadLogAdd";
                Element[] soapHeaders = new Element[1];
                Element header = new Element().createElement(nameSpace,
                        "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace,
                        "UserName");
                UserName.addChild(Node.TEXT, userName);
                header.addChild(Node.ELEMENT, UserName);

                Element UserPassword = new Element().createElement(nameSpace,
                        "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header.addChild(Node.ELEMENT, UserPassword);
                // The single credential header entry.
                soapHeaders[0] = header;
                // 调用接口
                SoapObject soapObject = new SoapObject(nameSpace,
                        "ReadLogAdd");
                // Eight parameters are added in a fixed order, starting with the member number.
                soapObject.addProperty("sMemberNo", getMemberNo());
                // iContentType is the constant 1 rather than a value the caller passes.
                soapObject.addProperty("iContentType", 1);
                soapObject.addProperty("iContentID", iContentID);
                // sIP and sOS are sent as empty strings; no address or system value is looked up
                // here.
                soapObject.addProperty("sIP", "");
                // Both times are sent exactly as the caller formatted them. Nothing here parses or
                // orders them, so an end time earlier than the begin time reaches the server
                // unchanged.
                soapObject.addProperty("sBeginDatetime", beginTime);
                soapObject.addProperty("sEndDatetime", endTime);
                // The platform field is the literal "Android".
                soapObject.addProperty("sSetPlat", "Android");
                soapObject.addProperty("sOS", "");
                HttpTransportSE ht = new HttpTransportSE(baseUrl,timeout);
                // Keeps the reply text in responseDump.
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = soapHeaders;
                envelope.bodyOut = soapObject;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                try {
                    // The reply is read only when this call throws.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // A null or empty dump leads to -2.
                    String responseStr = ht.responseDump;
                    if (!TextUtils.isEmpty(responseStr)) {

                        try{
                            new JSONObject(responseStr);
                            // Emits the text after it passes the JSON object check.
                            subscriber.onNext(responseStr);
                        }catch (JSONException e1){
                            // -3 is used for non-JSON text.
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }

                    } else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                // A terminal event with no effect after an error.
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
                        // There is no dialog to hide; the error goes straight to the view.
                        if (e instanceof NetRequestException) {
                            NetRequestException re = (NetRequestException) e;
                            getMvpView().onError(re.getStatus(), re.getDes());
                        } else {
                            //设置异常返回状态码
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Logs the raw reply of the read log call.
                        Log.d("kandian", s);
                        try {
                            // The status is handed to onAddReadLog without checking it for "0".
                            String status = ResponseResult.getStatus(s);
                            getMvpView().onAddReadLog(status);
                        } catch (Exception e) {
                            // -99 is used when the status cannot be read.
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Registers the subscription with BasePresenter, as every method in this class does.
        addSubscription(rxSubscription);
    }
}
