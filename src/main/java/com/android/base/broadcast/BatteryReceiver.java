/*
 * A broadcast receiver that stores the battery state in static fields for any code to read.
 */
package com.android.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery's charging state and level (percent) from ACTION_BATTERY_CHANGED.
 */
public class BatteryReceiver extends BroadcastReceiver {
    public static boolean isCharging;
    public static int batteryLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging as well.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras (-1) leave the old level in place; e.g. level 150 on scale 200 gives 75.
        if (level >= 0 && scale > 0) {
            // Multiplying before dividing keeps the integer result accurate.
            batteryLevel = level * 100 / scale;
        }
    }
}
