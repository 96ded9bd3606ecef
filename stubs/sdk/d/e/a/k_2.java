package d.e.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import d.e.a.u.f_2;

/** Stand-in for Glide's RequestBuilder under an obfuscated name: hands on to Glide 4.8.0. */
public class k_2 {
    private RequestBuilder<Drawable> builder;

    k_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** apply(RequestOptions). */
    public k_2 a(f_2 options) {
        return apply(options);
    }

    public k_2 apply(f_2 options) {
        builder = builder.apply(options.options);
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        builder.into(view);
    }
}
