/*
 * Base for JSON-backed models; toString renders any subclass as JSON through the shared Gson
 * instance, alongside two paging constants.
 */
package com.alvotia.sgppl.model;

import com.android.base.proguard.Keep;

import lib.base.core.util.GsonUtils;

public abstract class BaseVm implements Keep {

    public static final int PAGE_FIRST = 0;

    public static final int PAGE_END = -1;

    @Override
    public String toString() {
        return GsonUtils.gson().toJson(this);
    }
}
