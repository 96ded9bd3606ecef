package lib.game.app.util;

import android.graphics.drawable.Drawable;

import com.android.base.controller.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    /**
     * The image at the url, loaded for the page (dropped when the page goes); into(ImageView)
     * shows it.
     */
    public static RequestBuilder<Drawable> load(BaseFragment page, String url) {
        return Glide.with(page).load(url);
    }
}
