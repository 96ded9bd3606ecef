/*
 * A Robolectric test checks that ViewInjector binds @BindView fields and @OnClick methods on a
 * BaseFragment shown through the activity's navigator.
 */
package com.android.base.controller;

import static org.junit.Assert.assertEquals;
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

    /**
     * Reuses the About layout, which has the back and privacy buttons to bind.
     */
    public static class Page extends BaseFragment {
        @BindView(R.id.btn_back)
        TextView back;
        int clicks;

        @Override
        public int layoutId() {
            return R.layout.fragment_about;
        }

        @Override
        public void onInit() {
            ViewInjector.inject(this);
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
        // Idling runs the queued show so the page's views exist when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void injectorBindsFieldsAndClicks() {
        Page page = open();
        // The bound field holds the layout's back button, whose text is 返回.
        assertEquals("返回", page.back.getText().toString());
        page.findView(R.id.btn_privacy).performClick();
        assertEquals(1, page.clicks);
    }
}
