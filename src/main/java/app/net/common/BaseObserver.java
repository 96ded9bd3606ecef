/*
 * Base Rx observer for API calls that ties each subscription to an optional CompositeDisposable.
 * onSubscribe adds the subscription to the container, each item goes to the subclass's onResult,
 * and errors are converted to ApiException and passed to handleError. By default handleError
 * reacts through ErrorHandler. After a result, an error or completion, release takes the
 * subscription out of the container.
 */
package app.net.common;

import base.net.error.ApiException;
import base.net.error.ErrorConverter;

import io.reactivex.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.util.EndConsumerHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class BaseObserver<VM> implements Observer<VM> {
    public Disposable subscription;
    public CompositeDisposable disposables;

    public BaseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // Only when EndConsumerHelper.validate accepts the new subscription is it added to the container, stored and
        // onStart called.
        if (EndConsumerHelper.validate(this.subscription, s, getClass())) {
            if (disposables != null)
                disposables.add(s);
            this.subscription = s;
            onStart();
        }
    }

    /**
     * release runs after each item, so for a single-response call the subscription leaves the
     * container as soon as the result is handled.
     */
    @Override
    public final void onNext(VM vm) {
        onResult(vm);
        release();
    }

    public abstract void onResult(VM vm);

    @Override
    public final void onError(Throwable e) {
        // handleError receives the converted ApiException, not the raw Throwable, so overrides get
        // a code they can switch on.
        handleError(ErrorConverter.convert(e));
        e.printStackTrace();
        release();
    }

    public void handleError(ApiException exception) {
        ErrorHandler.handleApiError(exception);
        logError(exception);
    }

    public void logError(ApiException e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        release();
    }

    /**
     * In RxJava 2, CompositeDisposable.remove also disposes what it removes. Nulling disposables
     * makes later calls do nothing, so onNext followed by onComplete releases only once; with no
     * container given, nothing is removed.
     */
    public final void release() {
        if (disposables != null) {
            disposables.remove(subscription);
            disposables = null;
            subscription = null;
        }
    }

    public void onStart() {
    }

}
