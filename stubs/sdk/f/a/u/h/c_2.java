package f.a.u.h;

import f.a.r.b_2;

import io.reactivex.internal.util.EndConsumerHelper;

/** Stand-in for RxJava 2's EndConsumerHelper under the obfuscated name the code uses. */
public final class c_2 {
    private c_2() {
    }

    /** EndConsumerHelper.validate: true when no subscription is held yet. */
    public static boolean a(b_2 upstream, b_2 next, Class<?> observer) {
        return EndConsumerHelper.validate(upstream, next, observer);
    }
}
