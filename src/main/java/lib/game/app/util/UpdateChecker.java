package lib.game.app.util;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.download.UpgradeConf;

import app.net.api.ConfigApi;
import app.net.common.BaseObserver;
import lib.base.core.func.Action;
import lib.base.core.util.download.Downloader;
import lib.base.core.util.download.UpgradeHelper;

/** Offers the app's newer version: UpgradeHelper downloads it. */
public class UpdateChecker {

    /**
     * With an update offered UpgradeHelper downloads it and onUpgrade runs, else onNoUpgrade runs;
     * null actions and callback are left out.
     */
    public static void check(UpgradeConf conf, Action onUpgrade, Action onNoUpgrade, Downloader.Callback callback, BaseFragment host) {
        if (conf != null && conf.update && conf.url != null) {
            new UpgradeHelper(host, conf, callback);
            if (onUpgrade != null) onUpgrade.run();
        } else if (onNoUpgrade != null) {
            onNoUpgrade.run();
        }
    }

    /**
     * Asks the backend (config/update), then check()s its answer; onLatest runs when no newer
     * version exists.
     */
    public static void checkManually(final BaseFragment host, final Action onUpgrade, final Downloader.Callback callback, final Action onLatest) {
        ConfigApi.getInstance().updateConfig().subscribe(new BaseObserver<UpgradeConf>(host.disposables) {
            @Override
            public void onResult(UpgradeConf conf) {
                check(conf, onUpgrade, onLatest, callback, host);
            }
        });
    }
}
