package com.android.base.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.base.R;
import com.android.base.broadcast.BatteryReceiver;

/**
 * The base Application: one instance per process, reachable from anywhere through instance().
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The battery state is followed for the whole run; the sticky broadcast gives it at once.
        BatteryReceiver battery = new BatteryReceiver();
        battery.onReceive(this, registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    /**
     * The app's numeric id (decimal text) on the backend and the ad server, from the app_id setting.
     */
    public String appId() {
        return getString(R.string.app_id);
    }

    /**
     * The WeChat open-platform app id, from the wechat_app_id setting.
     */
    public String getWechatId() {
        return getString(R.string.wechat_app_id);
    }
}
