package f.a;

import f.a.r.b_2;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for RxJava 2's Observable under the obfuscated name the code uses: every call is handed
 * on to io.reactivex.Observable (RxJava 2.2.21).
 */
public class h_2<T> {
    public final Observable<T> observable;

    public h_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** Observable.timer: emits 0L once after the delay, then completes. */
    public static h_2<Long> a(long delay, TimeUnit unit) {
        return new h_2<>(Observable.timer(delay, unit));
    }

    /** Observable.compose. */
    public <R> h_2<R> a(ObservableTransformer<? super T, ? extends R> transformer) {
        return new h_2<R>(observable.compose(transformer));
    }

    /** Observable.subscribe(Observer). */
    public void a(m_2<? super T> observer) {
        subscribe(observer);
    }

    public void subscribe(final m_2<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(b_2.of(d));
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
