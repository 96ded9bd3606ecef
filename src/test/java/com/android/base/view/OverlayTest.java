/*
 * Robolectric tests cover Overlay's alert and sheet shown in a bare BaseActivity; each is read
 * through its contentView after the main looper is idled.
 */
package com.android.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.controller.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void alertShowsAndItsButtonRunsTheListenerAndDismisses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        boolean[] ran = {false};
        Overlay.Alert alert = Overlay.createAlert().setTitle("提示").setMessage("内容");
        // Only a negative listener is set, and the alert shows a single 确定 action that runs it.
        alert.setNegativeListener(() -> ran[0] = true);
        alert.showIn(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(alert.isAdded());
        assertEquals("提示", ((TextView) alert.contentView.findViewById(R.id.base_alert_title)).getText().toString());
        ViewGroup actions = alert.contentView.findViewById(R.id.base_alert_actions_parent);
        assertEquals(1, actions.getChildCount());
        TextView ok = (TextView) actions.getChildAt(0);
        assertEquals("确定", ok.getText().toString());

        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // Clicking the action runs the listener and dismisses the alert, so it is no longer added.
        assertFalse(alert.isAdded());
    }

    @Test
    public void sheetOnAScrollViewTakesItsTitleAndActionsIntoTheScrollViewsChild() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int[] chosen = {-1};
        Overlay.Sheet sheet = new Overlay.Sheet();
        // fragment_me's root is a ScrollView, so the title and actions are appended inside the
        // scroll view's only child rather than to the ScrollView itself.
        sheet.contentLayout = com.alvotia.sgppl.R.layout.fragment_me;
        sheet.title = "分享到";
        sheet.actions = Arrays.asList("微信", "QQ");
        sheet.listener = i -> chosen[0] = i;
        sheet.showIn(activity);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = (ViewGroup) ((ScrollView) sheet.contentView).getChildAt(0);
        int n = list.getChildCount();
        // With two actions, the last three children are the title and then the actions in order,
        // so the last child is action index 1.
        assertEquals("分享到", ((TextView) list.getChildAt(n - 3)).getText().toString());
        list.getChildAt(n - 1).performClick();
        assertEquals(1, chosen[0]);
    }
}
