package d.e.a.u;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/** Stand-in for Glide's RequestOptions under the obfuscated name the code uses: hands on to Glide 4.8.0. */
public class f_2 {
    public RequestOptions options = new RequestOptions();

    /** centerCrop(). */
    public f_2 b() {
        options = options.centerCrop();
        return this;
    }

    /** placeholder(int). */
    public f_2 c(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    /** error(int). */
    public f_2 a(int resId) {
        options = options.error(resId);
        return this;
    }

    public f_2 transform(Transformation<Bitmap> transformation) {
        options = options.transform(transformation);
        return this;
    }
}
