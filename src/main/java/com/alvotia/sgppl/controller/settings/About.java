/*
 * Shows the about page: the back button closes it, and two buttons open the agreement and privacy
 * web pages in Browser at paths built by UrlBuilder.
 */
package com.alvotia.sgppl.controller.settings;

import android.view.View;

import com.android.base.controller.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.controller.browser.Browser;

import lib.base.core.util.UrlBuilder;

public class About extends BaseFragment implements View.OnClickListener {
    public static About create() {
        return new About();
    }

    @Override
    public void onInit() {
        // All three buttons route to this fragment's onClick, which tells them apart by view id.
        findView(R.id.btn_back).setOnClickListener(this);
        findView(R.id.btn_agreement).setOnClickListener(this);
        findView(R.id.btn_privacy).setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_about;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;

            case R.id.btn_privacy:
                start(Browser.create(UrlBuilder.build("web/privacy.html")));
                break;

            case R.id.btn_agreement:
                start(Browser.create(UrlBuilder.build("web/agreement.html")));
                break;
        }
        // Runs after the switch for every click, including ids the switch does not match, so each
        // click is reported to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
