package com.android.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alvotia.sgppl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.inject.BindView;
import app.inject.OnClick;
import app.inject.ViewInjector;

@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    public static class Page extends BaseFragment {
        @BindView(R.id.btn_back)
        TextView back;
        int visible;
        int clicks;

        @Override
        public int layoutId() {
            return R.layout.fragment_about;
        }

        @Override
        public void onInit() {
            ViewInjector.inject(this);
        }

        @Override
        public void onVisible() {
            visible++;
        }

        @OnClick(R.id.btn_privacy)
        void onPrivacy() {
            clicks++;
        }
    }

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private Page open() {
        Page page = new Page();
        activity.navigator().show(page, activity.viewId());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void startedPageIsOnTopAndBackClosesIt() {
        Page first = open();
        Page second = new Page();
        first.start(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, activity.fragmentStack.getTop());
        assertTrue(first.isHidden());
        int shown = first.visible;

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, activity.fragmentStack.getTop());
        assertFalse(second.isAdded());
        assertEquals(shown + 1, first.visible);
    }

    @Test
    public void injectorBindsFieldsAndClicks() {
        Page page = open();
        assertEquals("返回", page.back.getText().toString());
        page.findView(R.id.btn_privacy).performClick();
        assertEquals(1, page.clicks);
    }
}
