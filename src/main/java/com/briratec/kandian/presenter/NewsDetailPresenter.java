/*
 * Sends each action on a news detail screen as a SOAP 1.1 call to one web service and passes the
 * parsed result to the attached NewsDetailView. The actions are loading the article, its
 * recommendations, ads and comments, posting or deleting a comment, liking, favoriting and logging
 * a read. Every public method follows the same path: it builds a credential header from the shared
 * userName and passWord constants and wraps its parameters in a SoapObject. It then runs the
 * blocking call on an io-scheduler thread inside Observable.create and switches to the main
 * thread, where a Subscriber reads the JSON text through ResponseResult and calls one view
 * callback. Data reaches onNext only from the catch branch after ht.call throws, taken from the
 * raw text ksoap2 keeps in ht.responseDump. Each subscription is handed to the inherited
 * addSubscription.
 */
package com.briratec.kandian.presenter;

import static com.briratec.kandian.common.util.NetWorkRequest.baseUrl;
import static com.briratec.kandian.common.util.NetWorkRequest.nameSpace;
import static com.briratec.kandian.common.util.NetWorkRequest.passWord;
import static com.briratec.kandian.common.util.NetWorkRequest.timeout;
import static com.briratec.kandian.common.util.NetWorkRequest.userName;

import android.text.TextUtils;
import android.util.Log;

import com.briratec.kandian.R;
import com.briratec.kandian.common.exception.NetRequestException;
import com.briratec.kandian.common.mvp.BasePresenter;
import com.briratec.kandian.common.util.ResponseResult;
import com.briratec.kandian.common.util.StringUtils;
import com.briratec.kandian.model.KdNews;
import com.briratec.kandian.model.NewsComment;
import com.briratec.kandian.model.NewsDetail;
import com.briratec.kandian.view.NewsDetailView;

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
 * Declares no fields of its own; the view, the member number and the subscription bookkeeping all
 * come through inherited members (getMvpView, getMemberNo, addSubscription), so the methods below
 * keep no state between calls.
 */
public class NewsDetailPresenter extends BasePresenter<NewsDetailView>{
    /**
     * Loads one article by id and is the only method here that reports errors through onErrorCode
     * tagged "GetInfoDetail". When the status is "0" the whole body is mapped to a NewsDetail and
     * given to onGetNewsDetail.
     */
    public void getNewsDetail(final int id) {
        // The dialog is shown on the caller's thread before the request starts; the matching
        // hideLoadingDialog calls are the first step of both onError and onNext.
        getMvpView().showLoadingDialog(true);
        // Observable.create defers this body until subscribe runs below, and
        // subscribeOn(Schedulers.io()) makes it run on an io thread, so the blocking HTTP call
        // never runs on the main thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The SOAPAction value is the namespace string followed by the operation name,
                // e.g. a namespace of "ns/" gives "ns/GetInfoDetail"; it must match the operation
                // name used for the SoapObject below.
                final String SOAP_ACTION = nameSpace + "GetInfoDetail";
                // A one-element array because envelope.headerOut takes an Element array; the
                // single CredentialSoapHeader element carries the login for every operation in
                // this presenter.
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                // The user name goes in as a text node under its own element, and that element is
                // then attached as a child of the header element.
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                // ksoap2 writes each property as a child element of this operation element, so the
                // property names must match the service's parameter names exactly.
                SoapObject request = new SoapObject(nameSpace, "GetInfoDetail");
                // getMemberNo() is read here, when the observable is subscribed on the io thread,
                // not when getNewsDetail itself is called.
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iID", id);
                // A new transport is built for each call, using the shared service address and
                // timeout from NetWorkRequest.
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                // debug = true makes ksoap2 keep the raw response text in ht.responseDump. The
                // catch block below reads only that text, so without this flag every failed parse
                // would end as error "-2".
                ht.debug = true;
                // VER11 selects a SOAP 1.1 envelope.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                // dotNet = true makes ksoap2 write the body in the namespace-qualified form that
                // .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // ht.call sends the request and then tries to parse the reply as a SOAP
                    // envelope. Only the catch branch emits a value, so a reply the parser
                    // rejects, such as plain JSON text, is the one that reaches onNext. A call
                    // that returns normally emits nothing and only completes.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    // Holds the raw body the server sent, available because debug was switched on
                    // above.
                    String responseDump = ht.responseDump;
                    // TextUtils.isEmpty treats both null and "" as empty, and either case becomes
                    // status "-2" (the message says the return value is empty).
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            // The JSONObject is built only as a check and then dropped; the
                            // original string is passed on. Text that is not a JSON object, a JSON
                            // array included, throws JSONException and becomes status "-3" (the
                            // message says the server reply is incorrect).
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    // The stack trace is printed after the subscriber has already received onNext
                    // or onError.
                    e.printStackTrace();
                }
                // Runs after every path. After onNext it ends the stream normally. After onError
                // the stream has already terminated, and the safe subscriber wrapper that RxJava 1
                // applies in subscribe ignores this later completion.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Left empty because all UI work, including hiding the dialog, happens in
                    // onError and onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the dialog before reporting, so a failed request does not leave
                        // the screen blocked.
                        getMvpView().hideLoadingDialog();
                        // A NetRequestException carries the "-2" or "-3" status set in call; any
                        // other Throwable becomes "-98" with the net_request_failed string
                        // resource.
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            // The "GetInfoDetail" tag lets the view tell which request failed.
                            getMvpView().onErrorCode("GetInfoDetail", exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onErrorCode("GetInfoDetail", "-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        // Runs on the main thread because of
                        // observeOn(AndroidSchedulers.mainThread()), so the view can be updated
                        // directly.
                        getMvpView().hideLoadingDialog();
                        // Logs the full response body under the tag "kandian".
                        Log.d("kandian", body);
                        try {
                            // If getStatus or getDes throws, or status comes back null, the catch
                            // below reports "-99". A null status fails on status.equals in the
                            // next step, and that NullPointerException lands in the same catch.
                            String status = ResponseResult.getStatus(body);
                            String des = ResponseResult.getDes(body);
                            // Only the exact string "0" counts as success; "00" or " 0" would be
                            // treated as a server error.
                            if (status.equals("0")) {
                                // Any exception thrown while mapping the body to NewsDetail is
                                // caught below and reported as "-99" with the net_request_null
                                // string.
                                NewsDetail model = ResponseResult.toModel(NewsDetail.class ,body);
                                getMvpView().onGetNewsDetail(model);
                            } else {
                                // A nonzero status is passed through with the server's own
                                // description, e.g. status "5" leads to
                                // onErrorCode("GetInfoDetail", "5", des).
                                getMvpView().onErrorCode("GetInfoDetail", status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onErrorCode("GetInfoDetail", "-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // Hands the Subscription returned by subscribe to the inherited addSubscription.
        addSubscription(subscription);
    }

    /**
     * Sends the same parameters as getNewsDetail (sMemberNo and iID) to GetRecommendInfoList. It
     * shows no loading dialog. On status "0" it passes a KdNews list and its record count to
     * onGetKdNews, and it reports errors through the untagged onError.
     */
    public void getRecommendInfoList(final int iID){
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Everything from here to the end of call matches getNewsDetail except the
                // operation name and the parameters; the outcome still depends on the raw text
                // kept in responseDump.
                final String SOAP_ACTION = nameSpace + "GetRecommendInfoList";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "GetRecommendInfoList");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iID", iID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // As above, a value is emitted only when this call throws and responseDump
                    // holds a JSON object.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This error path has no dialog to hide; errors go to onError(status, des)
                        // with no operation tag.
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            String des = ResponseResult.getDes(body);
                            if (status.equals("0")) {
                                // The record count is read from the body separately from the list,
                                // and both go to the view together in one callback.
                                int recordCount = ResponseResult.getRecordCount(body);
                                // The list and the count are read from the same body text; a
                                // failure in either one falls into the "-99" catch, and the view
                                // then gets no partial list.
                                List<KdNews> models = ResponseResult.toList(KdNews.class, body);
                                getMvpView().onGetKdNews(models, recordCount);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Requests the ad list with no caller input. The body carries only iType and no member number.
     * On status "0" it passes a KdNews list and count to onGetADs, and it shows no dialog.
     */
    public void getADList(){
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "GetADList";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "GetADList");
                // iType is fixed at 1 for every ad request from this presenter.
                request.addProperty("iType", 1);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods: only a thrown call with
                    // JSON-object text in responseDump produces data.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ad-loading failures go to the same untagged onError as the other list
                        // calls, so the view cannot tell them apart by tag.
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            String des = ResponseResult.getDes(body);
                            if (status.equals("0")) {
                                int recordCount = ResponseResult.getRecordCount(body);
                                List<KdNews> models = ResponseResult.toList(KdNews.class, body);
                                // Uses the same KdNews model as the recommendations but a separate
                                // view callback, so ads and recommended items can be kept apart on
                                // screen.
                                getMvpView().onGetADs(models, recordCount);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Loads one page of comments for content id. The page index and page size are sent exactly as
     * given, with no range check here. On status "0" it passes a NewsComment list and count to
     * onGetComments, and it shows no dialog.
     */
    public void getInfoComment(final int id, final int iPageIndex, final int iPageSize){
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "GetInfoComment";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "GetInfoComment");
                // ksoap2 writes properties in the order they are added, so the body lists iID,
                // iPageIndex, iPageSize and then sMemberNo.
                request.addProperty("iID", id);
                request.addProperty("iPageIndex", iPageIndex);
                request.addProperty("iPageSize", iPageSize);
                request.addProperty("sMemberNo", getMemberNo());
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no dialog here, a paging failure only reaches onError; nothing else
                        // on screen changes in this presenter.
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            String des = ResponseResult.getDes(body);
                            if (status.equals("0")) {
                                // The count is read before the list, but both come from the same
                                // body, and either failing sends "-99" instead.
                                int recordCount = ResponseResult.getRecordCount(body);
                                List<NewsComment> models = ResponseResult.toList(NewsComment.class, body);
                                getMvpView().onGetComments(models, recordCount);
                            } else {
                                getMvpView().onError(status, des);
                            }
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Posts a comment through CommentAdd and shows the loading dialog while it runs. On a
     * response, the raw status goes to onCommentNews whatever its value, so the view decides what
     * counts as success; the server description is not read.
     */
    public void commentNews(final int iType, final int iContentID, final int iCommentID, final String sContent){
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "CommentAdd";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "CommentAdd");
                request.addProperty("sMemberNo", getMemberNo());
                // iClass is sent as 0 in all six write calls here: CommentAdd, CommentDelete,
                // LikeAdd, LikeDelete, FavoriteAdd and FavoriteDelete.
                request.addProperty("iClass", 0);
                request.addProperty("iType", iType);
                request.addProperty("iContentID", iContentID);
                // The comment text goes out as given; empty or null content is not checked before
                // sending.
                request.addProperty("sContent", sContent);
                request.addProperty("iCommentID", iCommentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the dialog first so a failed post leaves the screen usable.
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // Unlike the list calls, this does not compare against "0". Any status
                            // string is forwarded, and only an exception from getStatus leads to
                            // "-99".
                            getMvpView().onCommentNews(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Deletes a comment through CommentDelete using only the comment id and the member number. It
     * shows the dialog while running and forwards the raw status to onDeleteNewsComment.
     */
    public void deleteNewsComment(final int iCommentID){
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "CommentDelete";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "CommentDelete");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iClass", 0);
                // Only the comment id identifies what to delete; no content id is sent.
                request.addProperty("iCommentID", iCommentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else {
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        // Hides the dialog on every response, before the status is read.
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // The status is forwarded unchecked, so a non-"0" result is left for
                            // the view to handle.
                            getMvpView().onDeleteNewsComment(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Adds a like through LikeAdd with the comment id, type and content id. It shows the dialog
     * while running and forwards the raw status to onLikeComment.
     */
    public void likeComment(final int iType, final int iContentID, final int iCommentID){
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "LikeAdd";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "LikeAdd");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iClass", 0);
                // The same three ids in the same order are sent by unLikeComment, so the two calls
                // address the same item.
                request.addProperty("iCommentID", iCommentID);
                request.addProperty("iType", iType);
                request.addProperty("iContentID", iContentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else{
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // Any status is forwarded; only a parse exception from getStatus
                            // becomes "-99".
                            getMvpView().onLikeComment(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Removes a like through LikeDelete with the same parameters as likeComment. It shows the
     * dialog and forwards the raw status to onUnLikeComment.
     */
    public void unLikeComment(final int iType, final int iContentID, final int iCommentID){
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "LikeDelete";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "LikeDelete");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iClass", 0);
                request.addProperty("iCommentID", iCommentID);
                request.addProperty("iType", iType);
                request.addProperty("iContentID", iContentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else{
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // The status is passed through unchecked, as in likeComment, with a
                            // separate callback so the view knows which toggle answered.
                            getMvpView().onUnLikeComment(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    //加入收藏
    public void addFavorite(final int iContentID){
        // Shows the dialog, then sends FavoriteAdd for the content id with the member number and
        // iClass 0. The raw status goes to onAddFavorite.
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "FavoriteAdd";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "FavoriteAdd");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iClass", 0);
                // Here the content id is sent under the property name iContentID.
                request.addProperty("iContentID", iContentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else{
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // The status is forwarded unchecked; the view decides whether the
                            // favorite was added.
                            getMvpView().onAddFavorite(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    //删除收藏
    public void delFavorite(final int iContentID){
        // Shows the dialog, then sends FavoriteDelete with the member number and iClass 0. The raw
        // status goes to onDelFavorite.
        getMvpView().showLoadingDialog(true);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "FavoriteDelete";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "FavoriteDelete");
                request.addProperty("sMemberNo", getMemberNo());
                request.addProperty("iClass", 0);
                // The id passed in is sent under the property name iID here, while addFavorite
                // sends the same argument as iContentID.
                request.addProperty("iID", iContentID);
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoadingDialog();
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else{
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        getMvpView().hideLoadingDialog();
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // The status is forwarded unchecked, with a separate callback from
                            // onAddFavorite.
                            getMvpView().onDelFavorite(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Records a reading session through ReadLogAdd. The begin and end strings are sent unchanged,
     * so their format is set by the caller. It shows no dialog, and the raw status goes to
     * onAddReadLog.
     */
    public void addReadLog(final int iContentID, final String beginTime, final String endTime){
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String SOAP_ACTION = nameSpace + "ReadLogAdd";
                Element[] header = new Element[1];
                header[0] = new Element().createElement(nameSpace, "CredentialSoapHeader");
                Element UserName = new Element().createElement(nameSpace, "UserName");
                UserName.addChild(Node.TEXT, userName);
                header[0].addChild(Node.ELEMENT, UserName);
                Element UserPassword = new Element().createElement(nameSpace, "UserPassword");
                UserPassword.addChild(Node.TEXT, passWord);
                header[0].addChild(Node.ELEMENT, UserPassword);
                SoapObject request = new SoapObject(nameSpace, "ReadLogAdd");
                request.addProperty("sMemberNo", getMemberNo());
                // The content type is fixed at 0, sIP and sOS go out as empty strings, and the
                // platform is always the literal "Android".
                request.addProperty("iContentType", 0);
                request.addProperty("iContentID", iContentID);
                request.addProperty("sIP", "");
                // Both times are sent exactly as given; nothing here parses them or checks that
                // the begin time comes before the end time.
                request.addProperty("sBeginDatetime", beginTime);
                request.addProperty("sEndDatetime", endTime);
                request.addProperty("sSetPlat", "Android");
                request.addProperty("sOS", "");
                HttpTransportSE ht = new HttpTransportSE(baseUrl, timeout);
                ht.debug = true;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.headerOut = header;
                envelope.bodyOut = request;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                try {
                    // Same parse-failure path as the other methods.
                    ht.call(SOAP_ACTION, envelope);
                } catch (Exception e) {
                    String responseDump = ht.responseDump;
                    if (!TextUtils.isEmpty(responseDump)){
                        try {
                            new JSONObject(responseDump);
                            subscriber.onNext(responseDump);
                        } catch (JSONException e1) {
                            subscriber.onError(new NetRequestException("-3", "服务器返回不正确"));
                        }
                    }else {
                        subscriber.onError(new NetRequestException("-2", "返回值为空"));
                    }
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Even though this call shows no dialog, its failures still reach the
                        // view's onError with the same status codes as the other calls.
                        if (e instanceof NetRequestException){
                            NetRequestException exception = (NetRequestException)e;
                            getMvpView().onError(exception.getStatus(), exception.getDes());
                        }else{
                            getMvpView().onError("-98", StringUtils.getString(R.string.net_request_failed));
                        }
                    }

                    @Override
                    public void onNext(String body) {
                        Log.d("kandian", body);
                        try {
                            String status = ResponseResult.getStatus(body);
                            // The status is forwarded unchecked; a parse failure is reported as
                            // "-99".
                            getMvpView().onAddReadLog(status);
                        } catch (Exception e) {
                            getMvpView().onError("-99", StringUtils.getString(R.string.net_request_null));
                        }
                    }
                });
        // The read-log subscription is handed to addSubscription like every other request.
        addSubscription(subscription);
    }
}
