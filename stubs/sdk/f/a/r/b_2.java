package f.a.r;

import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava 2's Disposable under the obfuscated name the code uses; h() disposes. */
public interface b_2 extends Disposable {
    void h();

    static b_2 of(final Disposable disposable) {
        return new b_2() {
            @Override
            public void h() {
                disposable.dispose();
            }

            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
