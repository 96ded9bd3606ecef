package ad.sdk.core.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ad.sdk.AdManager;
import ad.sdk.core.util.AppUtils;
import ad.sdk.core.util.StringUtils;

/**
 * Watches, for WINDOW seconds after it starts or restarts, whether an app market comes to the front
 * (the user went to the store instead of installing the offered apk) and then reports it once.
 * market: the store's package; empty: any app that opens market:// links.
 */
public class MarketMonitor {
    public static final int WINDOW = 60;
    public final String market;
    public final Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int secondsLeft;

    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            String top = AppUtils.getTopPackage();
            if (top != null && isMarket(top)) {
                callback.onIntercepted();
            } else if (--secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MarketMonitor(String market, Callback callback) {
        this.market = market;
        this.callback = callback;
        restart();
    }

    public void restart() {
        secondsLeft = WINDOW;
        handler.removeCallbacks(check);
        handler.postDelayed(check, 1000);
    }

    public boolean isMarket(String pkg) {
        if (StringUtils.isNotEmpty(market)) return market.equals(pkg);
        Context context = AdManager.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (pkg.equals(info.activityInfo.packageName)) return true;
        }
        return false;
    }

    public interface Callback {
        void onIntercepted();
    }
}
