package com.android.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.controller.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void alertShowsAndItsButtonRunsTheListenerAndDismisses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        boolean[] ran = {false};
        Overlay.Alert alert = Overlay.createAlert().setTitle("提示").setMessage("内容");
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
        assertFalse(alert.isAdded());
    }
}
