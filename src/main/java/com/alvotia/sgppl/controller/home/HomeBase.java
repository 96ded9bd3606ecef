/*
 * Base for home pages: a pending cleanupAction runs once on the next onVisible and is then
 * cleared, and back press asks MainActivity to finish, always reporting it handled.
 */
package com.alvotia.sgppl.controller.home;

import com.android.base.controller.BaseFragment;
import com.alvotia.sgppl.controller.MainActivity;

import lib.base.core.func.Action;

public abstract class HomeBase extends BaseFragment {
    public Action cleanupAction;

    @Override
    public void onVisible() {
        super.onVisible();
        if (cleanupAction != null) {
            cleanupAction.run();
            cleanupAction = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity) getHostActivity()).tryFinish();
        return true;
    }

    @Override
    public void onInit() {
        setSwipeBackEnabled(false);
    }
}
