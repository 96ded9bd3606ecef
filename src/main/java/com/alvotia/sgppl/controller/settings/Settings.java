/*
 * Runs the settings page, whose buttons open the about page, open the agreement or privacy web
 * pages, check for an app upgrade, or clear cached data. onInit registers this fragment as the
 * click listener for all five buttons, and onClick dispatches on view id. The upgrade path asks
 * ConfigApi for the upgrade config and, when an update is flagged, hands it to UpgradeHelper,
 * whose download callback installs the package on completion.
 */
package com.alvotia.sgppl.controller.settings;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.helper.download.UpgradeConf;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.controller.browser.Browser;

import app.net.api.ConfigApi;
import app.net.common.BaseObserver;
import lib.app.core.util.CacheManager;
import lib.app.core.util.DataCache;
import lib.base.core.util.UrlBuilder;
import lib.base.core.storage.CacheCleaner;
import lib.base.core.util.AppUtils;
import lib.base.core.util.BackgroundTasks;
import lib.base.core.util.Task;
import lib.android.base.util.ToastUtils;
import lib.base.core.util.download.DownloadConfig;
import lib.base.core.util.download.Downloader;
import lib.base.core.util.download.UpgradeHelper;

import java.io.File;

public class Settings extends BaseFragment implements View.OnClickListener {
    @Override
    public int layoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onInit() {
        toolbar().setTitle("设置");

        TextView aboutButton = findView(R.id.btn_about);
        TextView agreementButton = findView(R.id.btn_agreement);
        TextView privacyButton = findView(R.id.btn_privacy);
        TextView clearCacheButton = findView(R.id.btn_clear_cache);
        TextView upgradeButton = findView(R.id.btn_upgrade);

        aboutButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
    }

    public final void checkUpdate() {
        // The observer is created with the fragment's disposables, so this subscription is held
        // with the fragment's other requests; the answer is handled in onResult.
        ConfigApi.getInstance().updateConfig().subscribe(new BaseObserver<UpgradeConf>(disposables) {
            @Override
            public void onResult(UpgradeConf model) {
                // The update flag alone decides the branch: true starts the download through
                // UpgradeHelper, and false only shows an up-to-date toast.
                if (model.update) {
                    new UpgradeHelper(Settings.this, model, new Downloader.Callback() {
                        @Override
                        public void onFailed(String message) {

                        }

                        @Override
                        public void onComplete(File apkFile) {
                            // Only completion acts: the downloaded APK is installed using the
                            // application instance rather than the fragment. The failure, start
                            // and progress callbacks are left empty.
                            AppUtils.install(apkFile,
                                    BaseApp.instance());
                        }

                        @Override
                        public void onStart(long allLength) {

                        }

                        @Override
                        public void onProgress(long currentLength, long allLength) {

                        }
                    });
                } else {
                    ToastUtils.show("当前已经是最新版本");
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about:
                start(About.create());
                break;

            case R.id.btn_privacy:
                start(Browser.create(UrlBuilder.build("web/privacy.html")));
                break;

            case R.id.btn_upgrade:
                checkUpdate();
                break;

            case R.id.btn_agreement:
                start(Browser.create(UrlBuilder.build("web/agreement.html")));
                break;

            case R.id.btn_clear_cache:
                // Clearing runs in a fixed order. The CacheManager cache is cleared first, then
                // deletion of the download directory under external storage is handed to a
                // background task, and then CacheCleaner and both DataCache layers are cleared.
                CacheManager.getInstance().clear();
                BackgroundTasks.execute(new Task() {
                    @Override
                    public void run() {
                        CacheManager.getInstance().delete(Environment.getExternalStorageDirectory() + File.separator + DownloadConfig.directory, false);
                    }
                });
                CacheCleaner.clean(BaseApp.instance().getApplicationContext(), false);

                DataCache.getInstance().clearMemory();

                DataCache.getInstance().clearDisk();
                // The toast does not check whether any of the clearing steps succeeded.
                ToastUtils.show("清除成功");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
