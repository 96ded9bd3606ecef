package d.e.a;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/** Stand-in for Glide's entry class under the obfuscated name the code uses: hands on to Glide 4.8.0. */
public final class e_2 {
    private e_2() {
    }

    /** Glide.with(Fragment). */
    public static l_2 a(Fragment fragment) {
        return new l_2(Glide.with(fragment));
    }

    /** Glide.with(Activity). */
    public static l_2 a(Activity activity) {
        return new l_2(Glide.with(activity));
    }
}
