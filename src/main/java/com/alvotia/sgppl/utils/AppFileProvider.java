/*
 * Empty FileProvider subclass giving the app its own provider class.
 */
package com.alvotia.sgppl.utils;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider{
}
