/*
 * Robolectric tests cover the invite-code page against a local BackendServer that is started and
 * stopped around each test. open shows the page with an onFilled callback that counts its calls in
 * filled, so a test can tell whether a code was accepted. The server's user records show what the
 * backend stored.
 */
package com.alvotia.sgppl.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.controller.Pages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import lib.base.core.util.ClipboardUtils;

@RunWith(RobolectricTestRunner.class)
public class FillInviteCodeTest {
    private BackendServer server;
    private int filled;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.portFromSettings());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FillInviteCode open() {
        return Pages.show(FillInviteCode.create().setOnFilled(result -> filled++));
    }

    @Test
    public void clipboardCodeIsSubmittedAndThePageCloses() {
        // register returns a string whose part after the first underscore is the new user's id,
        // used here as the inviting code; signing in afterwards makes a second user who fills it
        // in.
        String master = Pages.register().split("_")[1];
        String me = Pages.signIn();
        ClipboardUtils.setText(master);
        FillInviteCode page = open();
        // A numeric code on the clipboard is prefilled into the input when the page opens.
        assertEquals(master, ((EditText) page.findView(R.id.et_invite_code)).getText().toString());

        page.findView(R.id.btn_submit).performClick();
        Pages.waitFor(() -> filled > 0);
        assertEquals(1, filled);
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(master), server.userByKey(me).masterId);
        // Submit stays disabled after success, and the page removes itself only after a delay,
        // hence the two seconds of looper time before isAdded is checked.
        assertFalse(page.findView(R.id.btn_submit).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isAdded());
    }

    @Test
    public void emptyAndRejectedCodesReEnableSubmit() {
        Pages.signIn();
        // A clipboard value with letters, like 12ab, is not prefilled, so the input stays empty.
        ClipboardUtils.setText("12ab");
        FillInviteCode page = open();
        EditText input = page.findView(R.id.et_invite_code);
        View submit = page.findView(R.id.btn_submit);
        assertEquals("", input.getText().toString());

        submit.performClick();
        assertEquals("邀请码为空", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());

        input.setText("999");
        submit.performClick();
        // Submit is disabled while the request is out and enabled again once the backend rejects
        // code 999; filled stays at 0.
        assertFalse(submit.isEnabled());
        Pages.waitFor(submit::isEnabled);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, filled);

        page.findView(R.id.btn_clear).performClick();
        assertEquals("", input.getText().toString());
        page.findView(R.id.btn_back).performClick();
        Pages.idle();
        assertFalse(page.isAdded());
    }
}
