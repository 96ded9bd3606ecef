package d.e.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/** Stand-in for Glide's RequestManager under an obfuscated name: hands on to Glide 4.8.0. */
public class l_2 {
    private final RequestManager manager;

    l_2(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String). */
    public k_2 a(String url) {
        return new k_2(manager.load(url));
    }

    /** load(Drawable). */
    public k_2 d(Drawable drawable) {
        return new k_2(manager.load(drawable));
    }
}
