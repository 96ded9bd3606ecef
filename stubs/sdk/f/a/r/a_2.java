package f.a.r;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for RxJava 2's CompositeDisposable under the obfuscated name the code uses:
 * b(d) adds, a(d) removes (and disposes), a() clears.
 */
public class a_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean b(b_2 d) {
        return disposables.add(d);
    }

    public boolean a(b_2 d) {
        return disposables.remove(d);
    }

    public void a() {
        disposables.clear();
    }
}
