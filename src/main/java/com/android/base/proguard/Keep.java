package com.android.base.proguard;

/**
 * Marks a class whose members are read by name (Gson models, the JS bridge), so a shrinker keeps
 * them.
 */
public interface Keep {
}
