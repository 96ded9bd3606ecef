/*
 * Empty Keep-marked class with no fields or behaviour.
 */
package com.alvotia.sgppl.js;

import com.android.base.proguard.Keep;

public class JsData implements Keep {
}
