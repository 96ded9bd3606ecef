package com.meltezo.adsdkgroup.loader;

import ad.sdk.config.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Receives one ad-server answer: onSuccess with the data, or onFailure with why it failed. */
public abstract class ResponseObserver<T> implements Observer<T> {
    public CompositeDisposable disposables;
    public Disposable subscription;

    /** disposables (may be null) holds the call while it runs, so a page can cancel it. */
    public ResponseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        subscription = d;
        if (disposables != null) disposables.add(d);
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
        if (disposables != null && subscription != null) disposables.remove(subscription);
        subscription = null;
    }
}
