package f.a;

import f.a.r.b_2;

/** Stand-in for RxJava 2's Observer under the obfuscated name the code uses; h_2 feeds it. */
public interface m_2<T> {
    void onSubscribe(b_2 d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
