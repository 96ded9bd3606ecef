package com.meltezo.adsdkgroup.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.listener.InstallListener;
import ad.sdk.core.util.StringUtils;

/**
 * Receives package added / replaced and hands the package to the install listeners: a listener
 * without a package takes this one, and a listener waiting for this package is told it is installed,
 * once: every registered receiver gets the broadcast, the first one tells and removes the listener.
 */
public class ReceiverApps extends BroadcastReceiver {
    public static final List<InstallListener> listeners = new ArrayList<>();

    public static void addListener(InstallListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(InstallListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.getData() == null || !(Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        for (InstallListener listener : new ArrayList<>(listeners)) {
            if (StringUtils.isEmpty(listener.packageName())) listener.setPackageName(packageName);
            if (packageName.equals(listener.packageName()) && listeners.remove(listener)) listener.onInstalled();
        }
    }
}
