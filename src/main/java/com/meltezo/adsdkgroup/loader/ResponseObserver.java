package com.meltezo.adsdkgroup.loader;

import ad.sdk.config.Logger;
import f.a.m_2;
import f.a.r.a_2;
import f.a.r.b_2;

/** Receives one ad-server answer: onSuccess with the data, or onFailure with why it failed. */
public abstract class ResponseObserver<T> implements m_2<T> {
    public a_2 disposables;
    public b_2 subscription;

    /** disposables (may be null) holds the call while it runs, so a page can cancel it. */
    public ResponseObserver(a_2 disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(b_2 d) {
        subscription = d;
        if (disposables != null) disposables.b(d);
        onBefore();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
        release();
    }

    @Override
    public void onComplete() {
        release();
    }

    public abstract void onSuccess(T data);

    public void onFailure(Throwable e) {
        Logger.log("ad server call failed: " + e);
    }

    public void onBefore() {
    }

    public void release() {
        if (disposables != null && subscription != null) disposables.a(subscription);
        subscription = null;
    }
}
