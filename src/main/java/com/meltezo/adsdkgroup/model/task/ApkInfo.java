package com.meltezo.adsdkgroup.model.task;

import android.graphics.drawable.Drawable;

/** What an apk file says of its app. */
public class ApkInfo {
    public String packageName;
    public String appName;
    public Drawable appIcon;
}
