package com.alvotia.sgppl.helper;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class GlideConfiguration extends AppGlideModule {
    public static final String CACHE_DIR = "examplevendor" + File.separator + "image_cache";

    /**
     * Images are cached on disk in CACHE_DIR, under the app's external cache directory when there
     * is one (up to 100 MB).
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, CACHE_DIR, 100 * 1024 * 1024));
    }
}
