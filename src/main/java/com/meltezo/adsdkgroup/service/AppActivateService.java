package com.meltezo.adsdkgroup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import ad.sdk.AdManager;
import ad.sdk.core.helper.MemoryStore;
import ad.sdk.core.listener.InstallListener;
import ad.sdk.core.util.AppUtils;
import ad.sdk.core.util.SimpleCallback;

/**
 * Counts, once a second, the seconds the listener's app is in front; after its interval() seconds
 * it calls the listener's downloadedCall() and stops. While it runs it is kept in MemoryStore under
 * "AppActivateService", where the task page finds it to stop it.
 */
public class AppActivateService extends Service {
    public static InstallListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int seconds;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            InstallListener l = listener;
            if (l == null) {
                stopSelf();
                return;
            }
            if (l.packageName() != null && l.packageName().equals(AppUtils.getTopPackage())) seconds++;
            if (seconds >= l.interval()) {
                SimpleCallback call = l.downloadedCall();
                if (call != null) call.onCall();
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** Watches for this listener's app from now on. */
    public static void setListener(InstallListener installListener) {
        listener = installListener;
        Context context = AdManager.getInstance().getContext();
        context.startService(new Intent(context, AppActivateService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MemoryStore.getInstance().put("AppActivateService", this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        seconds = 0;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (MemoryStore.getInstance().get("AppActivateService") == this) {
            MemoryStore.getInstance().put("AppActivateService", null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
