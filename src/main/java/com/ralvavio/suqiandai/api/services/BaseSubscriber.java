/*
 * Completion is a no-op, and every error, network or not, is printed and answered with the same
 * short network-failure toast.
 */
package com.ralvavio.suqiandai.api.services;

import com.ralvavio.suqiandai.utils.ToastUtil;

import rx.Subscriber;

/**
 * 请求订阅者：onNext 由调用方实现，请求失败时提示用户
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtil.shortShow("网络异常，请稍后重试");
    }
}
