/*
 * Keeps the attached view between attachView and detachView and gathers request subscriptions so
 * that detaching cancels them all at once; getMvpView returns null after detach, so code running
 * afterwards must handle null.
 */
package com.briratec.kandian.common.mvp;

import com.briratec.kandian.common.util.SharePreferenceUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP 中 Presenter 的基类：持有 View，并管理请求的订阅。
 */
public class BasePresenter<V extends BaseView> {
    private V mvpView;
    /**
     * detachView uses clear, not unsubscribe, so the composite stays usable and subscriptions
     * added after a later attachView still work.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil();

    public BasePresenter() {
    }

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * 解除 View 并取消所有请求
     */
    public void detachView() {
        mvpView = null;
        compositeSubscription.clear();
    }

    public V getMvpView() {
        return mvpView;
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * 当前登录会员编号，每次调用时读取（未登录为空串）
     */
    public String getMemberNo() {
        return sharePreferenceUtil.getMemberNo();
    }

    public void updateMemberNo() {
        // Builds a new reader; getMemberNo already reads storage on every call.
        sharePreferenceUtil = new SharePreferenceUtil();
    }
}
