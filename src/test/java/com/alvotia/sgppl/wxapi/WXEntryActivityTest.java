/*
 * A Robolectric test checks WXEntryActivity's static handler list: an answer intent built by
 * WeChat.answer is parsed and handed to each registered handler as a SendAuth.Resp with its code
 * and state, and the activity then finishes.
 */
package com.alvotia.sgppl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAnswerReachesTheRegisteredHandlersAndTheActivityCloses() {
        List<BaseResp> answers = new ArrayList<>();
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Answers are collected so the test can read the response after setup returns.
                answers.add(resp);
            }
        };
        // One that goes on its answer leaves the others theirs.
        WXEntryActivity.add(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // This handler removes itself while answers are being handed out, and the next
                // handler must still get its answer.
                WXEntryActivity.remove(this);
            }
        });
        WXEntryActivity.add(handler);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                WeChat.answer(RuntimeEnvironment.getApplication(), 0, "code-1", "state-1")).setup().get();
        // The list is static, so the handler is removed to keep it out of later tests.
        WXEntryActivity.remove(handler);

        SendAuth.Resp resp = (SendAuth.Resp) answers.get(0);
        assertEquals("code-1", resp.code);
        assertEquals("state-1", resp.state);
        assertTrue(activity.isFinishing());
    }
}
