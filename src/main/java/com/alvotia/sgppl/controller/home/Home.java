/*
 * Hosts a tab bar whose tabs come from GameTabList and swaps a child fragment into content_layout
 * for the selected tab. onInit wires the TabLayout listener, creates the fragment cache, fills the
 * tabs through refreshTabs and then selects the requested initial tab. Selecting a tab calls
 * showTab, which reuses the cached fragment for that GameTab or creates one, and stores the tab
 * label in currentPage. On start it also reads the clipboard for an invite code and submits it.
 */
package com.alvotia.sgppl.controller.home;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;

import lib.base.core.text.StringUtils;
import lib.base.core.util.ClipboardUtils;
import lib.base.core.util.DensityUtils;
import app.net.api.UserApi;
import app.net.common.DefaultApiCallback;
import app.game.GameTab;
import app.game.GameTabList;
import lib.app.main.helper.EventHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home extends BaseFragment implements View.OnClickListener {

    /**
     * Created by the first refreshTabs call; onInit reads getTabs() right after it, so refreshTabs
     * must have run with tabLayout already set.
     */
    public GameTabList tabManager;
    public GameTab initialTab;

    public TabLayout tabLayout;

    public BaseFragment currentFragment;
    public Map<GameTab, BaseFragment> fragmentMap;
    /**
     * Counts cache misses in getOrCreateFragment, so it equals 1 only while the first fragment
     * ever created is being shown.
     */
    public int fragmentCount;
    public String currentPage;

    public static Home createDefault() {
        return create(null);
    }

    /**
     * @param initialTab 初始显示的Tab，传递null则应用默认Tab
     */

    public static Home create(GameTab initialTab) {
        Home controller = new Home();
        controller.markAsRoot();
        controller.initialTab = initialTab;
        return controller;
    }

    @Override
    public void onInit() {
        setSwipeBackEnabled(false);
        tabLayout = findView(R.id.home_tab_layout);
        EventHelper.register(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs built by refreshTabs carry their GameTab as tag; a tab without one is only
                // tracked and does not switch content.
                GameTab gameTab = (GameTab) tab.getTag();
                if (gameTab == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                Home.this.showTab(gameTab);
                Home.this.currentPage = gameTab.getLabel();
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Must exist before refreshTabs: TabLayout selects the first tab it adds, which fires
        // onTabSelected and reaches getOrCreateFragment through showTab.
        fragmentMap = new HashMap<GameTab, BaseFragment>();
        refreshTabs();
        // A null or unlisted initialTab leaves the automatically selected first tab in place.
        if (tabManager.getTabs().contains(initialTab)) {
            selectTab(initialTab);
        }
        checkInviteCode();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home;
    }

    /**
     * The first call creates the list and always builds the tabs; later calls rebuild only when
     * reset(true) reports a change. Before onInit has found tabLayout it does nothing.
     */
    public synchronized void refreshTabs() {
        if (tabLayout == null) {
            return;
        }
        boolean tabsChanged = true;
        if (tabManager == null) {
            tabManager = new GameTabList();
        } else {
            tabsChanged = tabManager.reset(true);
        }
        if (tabsChanged) {
            if (tabLayout.getTabCount() > 0) {
                tabLayout.removeAllTabs();
            }
            tabManager.reset(false);
            for (final GameTab gameTab : tabManager.getTabs()) {
                // The tag keeps the GameTab so onTabSelected and selectTabPosted can map a view
                // tab back to its entry.
                TabLayout.Tab tab = tabLayout.newTab().setTag(gameTab).setCustomView(createTabView(gameTab));
                tabLayout.addTab(tab);
            }
        }
    }

    public final View createTabView(GameTab gameTab) {
        String label = gameTab.getLabel();
        int iconRes = gameTab.getIconRes();
        View view = DensityUtils.inflate(R.layout.tab_item, tabLayout, false);
        TextView labelView = view.findViewById(R.id.home_tab_label);
        labelView.setText(label);
        labelView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return view;
    }

    /**
     * Only GAME has a case; it creates a HomeGame with standalone true, so its back key falls
     * through to HomeBase once web history runs out.
     */
    public final BaseFragment getOrCreateFragment(GameTab gameTab) {
        BaseFragment fragment = fragmentMap.get(gameTab);
        if (fragment != null) {
            return fragment;
        }
        ++fragmentCount;
        switch (gameTab) {
            case GAME: {
                currentFragment = HomeGame.create(this, true);
                break;
            }
            default:
                break;
        }
        fragmentMap.put(gameTab, currentFragment);
        return currentFragment;
    }

    public final void showTab(GameTab gameTab) {
        final BaseFragment fragment = getOrCreateFragment(gameTab);
        // The last argument is true only for the first fragment created in this Home, for example
        // the GAME page shown at start when fragmentCount becomes 1.
        showChildFragment(fragment, R.id.content_layout, fragmentCount == 1);
    }

    public void selectTab(GameTab gameTab) {
        selectTabPosted(gameTab, false);
    }

    /**
     * @param gameTab    目标Tab
     */

    public void selectTabPosted(final GameTab gameTab, boolean needReload) {
        if (getContentView() == null) {
            return;
        }
        getContentView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tabLayout == null) {
                    return;
                }
                int tabCount = tabLayout.getTabCount();
                for (int i = 0; i < tabCount; ++i) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    // Tags are GameTab enum constants, so identity comparison finds the entry; if
                    // none matches, nothing is selected.
                    if (tab != null && tab.getTag() == gameTab) {
                        tab.select();
                        return;
                    }
                }
            }
        }, 100L);
    }

    /**
     * 读取剪贴板中的邀请码并提交
     */

    public final void checkInviteCode() {
        final String clipboardText = ClipboardUtils.getText();
        if (!StringUtils.isNotEmpty(clipboardText) || !clipboardText.matches("inviteCode:\\d+")) {
            return;
        }
        // Index 1 always exists here: the pattern allows one colon with at least one digit after
        // it.
        final String code = clipboardText.split(":")[1];
        UserApi.getInstance().finishInvite(code).subscribe(new DefaultApiCallback());
    }

    @Override
    public void setupBackground(View view) {
        if (view != null && view.getBackground() == null) {
            // Only views with no background get one.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventHelper.register call made in onInit.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        switch (event) {

        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
