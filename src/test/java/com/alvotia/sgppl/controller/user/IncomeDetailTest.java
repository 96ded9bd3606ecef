/*
 * Robolectric tests cover the income page: its gold display, exchanging gold for credit, and the
 * browser pages behind its buttons. open signs in, writes the gold onto the backend user and shows
 * HomeMe, whose account load copies that gold into App.user() before IncomeDetail is shown. Tests
 * then check both the page and the backend record me. text reads views through the host activity
 * and returns null when a view is absent, which is how the tests tell that the exchange dialog is
 * closed.
 */
package com.alvotia.sgppl.controller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.Pages;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.home.HomeMe;
import com.android.base.controller.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IncomeDetailTest {
    private BackendServer server;
    private BackendServer.User me;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.portFromSettings());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private IncomeDetail open(int gold) {
        me = server.userByKey(Pages.signIn());
        me.gold = gold;
        // The profile's account load brings the backend's gold.
        Pages.show(HomeMe.create(null, false));
        // Waiting on the gold value makes sure the load has finished before IncomeDetail reads it.
        Pages.waitFor(() -> App.user().getGold() == gold);
        return Pages.show(new IncomeDetail());
    }

    private static String text(Activity host, int id) {
        TextView view = host.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void confirmedExchangeMovesWholePackages() {
        IncomeDetail page = open(2750);
        Activity host = page.getActivity();
        assertEquals("2750", text(host, R.id.tv_gold));

        page.findView(R.id.btn_exchange).performClick();
        Pages.idle();
        // Gold is exchanged in whole packages of 1000: 2750 gold offers 2000, worth 0.02, and
        // leaves 750.
        assertEquals("您有2750金币，可兑换2000金币，合计为人民币0.02", text(host, R.id.tv_exchange_info));
        host.findViewById(R.id.btn_ok).performClick();
        Pages.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(text(host, R.id.tv_exchange_info));
        // After confirming, the backend holds 2 credit for the two packages and 750 gold, and the
        // page shows the remainder.
        assertEquals(2, me.credit);
        assertEquals(750, me.gold);
        assertEquals("750", text(host, R.id.tv_gold));
    }

    @Test
    public void lessThanAPackageIsTooLittleAndCancelKeepsTheGold() {
        IncomeDetail page = open(999);
        Activity host = page.getActivity();
        page.findView(R.id.btn_exchange).performClick();
        Pages.idle();
        // 999 gold is short of one package, so only a toast appears and no dialog opens.
        assertEquals("您的金币太少，请继续试玩后兑换", ShadowToast.getTextOfLatestToast());
        assertNull(text(host, R.id.tv_exchange_info));

        // Changing the local gold alone changes the next offer: 12345 gives 12 packages, that is
        // 12000 gold worth 0.12.
        App.user().setGold(12345);
        page.findView(R.id.btn_exchange).performClick();
        Pages.idle();
        assertEquals("您有12345金币，可兑换12000金币，合计为人民币0.12", text(host, R.id.tv_exchange_info));
        host.findViewById(R.id.btn_cancel).performClick();
        Pages.idle();
        assertNull(text(host, R.id.tv_exchange_info));
        // Cancel closes the dialog without a request, so the backend still holds 999.
        assertEquals(999, me.gold);
    }

    @Test
    public void withdrawAndBillsOpenInTheBrowser() {
        IncomeDetail page = open(0);
        // buttons and paths are parallel arrays. Each click must open a Browser whose URL contains
        // that path followed by a query, and closing it returns to the page before the next click.
        int[] buttons = {R.id.btn_withdraw, R.id.btn_withdraw_bill, R.id.btn_gold_bill, R.id.btn_money_bill};
        String[] paths = {"withdraw/index.html", "bill/withdraw.html", "bill/gold.html", "bill/money.html"};
        for (int i = 0; i < buttons.length; i++) {
            page.findView(buttons[i]).performClick();
            Pages.idle();
            BaseFragment top = page.getHostActivity().fragmentStack.getTop();
            assertTrue(((Browser) top).getUrl().contains("/" + paths[i] + "?"));
            top.close();
            Pages.idle();
        }
    }
}
