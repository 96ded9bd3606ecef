package d.e.a.s;

import com.bumptech.glide.module.AppGlideModule;

/** Stand-in for Glide's AppGlideModule under the obfuscated name the code uses. */
public abstract class a_2 extends AppGlideModule {
}
