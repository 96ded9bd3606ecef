package com.android.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each screen broadcast's action (e.g. Intent.ACTION_SCREEN_OFF) as a String event on
 * EventBus.
 */
public class ScreenStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            EventBus.getDefault().post(intent.getAction());
        }
    }
}
