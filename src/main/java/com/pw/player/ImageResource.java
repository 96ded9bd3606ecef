/*
 * Each constant holds Base64 image text run through StringDecoder.decode when the enum is
 * initialized. getBitmap decodes that text into a Bitmap on first use and keeps it in the shared
 * bitmap field. getDrawable wraps that same Bitmap for display at a density chosen from the
 * screen's horizontal dpi.
 */
package com.pw.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;

import sdk.lib.common.text.StringDecoder;

public enum ImageResource {
    video_close(StringDecoder.decode("")),
    video_empty_icon(StringDecoder.decode("")),
    video_empty_image(StringDecoder.decode("")),
    video_endpage_background(StringDecoder.decode("")),
    video_skip_background(StringDecoder.decode("")),
    video_star_blank(StringDecoder.decode("")),
    video_star_full(StringDecoder.decode("")),
    video_star_half(StringDecoder.decode("")),
    video_top_background(StringDecoder.decode("")),
    video_voice_close(StringDecoder.decode("")),
    video_voice_open(StringDecoder.decode("")),
    landing_page_back(StringDecoder.decode(""));

    public final String encodedData;
    /**
     * Null until getBitmap first succeeds, then reused by every later call for this constant.
     */
    public Bitmap bitmap;

    ImageResource(String encodedData) {
        this.encodedData = encodedData;
    }

    // Decodes the Base64 image data once and caches the result.
    public Bitmap getBitmap() {
        if (this.bitmap == null) {
            byte[] imageBytes = Base64.decode(this.encodedData, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, so the cache
            // stays null and the next call decodes again.
            this.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        return this.bitmap;
    }

    public Drawable getDrawable(Context context) {
        Bitmap bitmap = getBitmap();
        // Each call builds a new drawable, but all of them share the one cached Bitmap.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Overrides the drawable's target density with DisplayUtils' value from xdpi, which
        // changes the drawable's intrinsic size.
        bitmapDrawable.setTargetDensity(DisplayUtils.getTargetDensity(displayMetrics.xdpi, context));
        return bitmapDrawable;
    }
}
