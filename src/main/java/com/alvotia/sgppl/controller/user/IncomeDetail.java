/*
 * Shows the user's gold and cash balance and links to the withdraw page and the bill history
 * pages, each opened as a web page in Browser. Balances come from the locally held App.user() and
 * are redrawn by refreshBalance. The exchange button checks the local gold and shows a
 * confirmation overlay stating how much can be exchanged. On confirmation it asks UserApi to
 * exchange gold for credit and stores the gold count the server returns.
 */
package com.alvotia.sgppl.controller.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.remote.model.VmExchangeResult;

import app.net.api.UserApi;
import app.net.common.BaseObserver;
import lib.base.core.util.UrlBuilder;
import app.analytics.TrackEvents;
import lib.base.core.util.MoneyUtils;
import lib.android.base.util.ToastUtils;

import java.util.Locale;

public class IncomeDetail extends BaseFragment implements View.OnClickListener {
    /**
     * Both text views are assigned in onInit and must be set before refreshBalance runs, since
     * refreshBalance writes into them.
     */
    public TextView balanceText;
    public TextView goldText;

    @Override
    public int layoutId() {
        return R.layout.fragment_income_detail;
    }

    @Override
    public void onInit() {
        toolbar().setTitle("收入明细");
        TextView moneyBillButton = findView(R.id.btn_money_bill);
        TextView withdrawBillButton = findView(R.id.btn_withdraw_bill);
        ColorfulButton withdrawButton = findView(R.id.btn_withdraw);
        moneyBillButton.setOnClickListener(this);
        withdrawBillButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        balanceText = findView(R.id.tv_balance);

        TextView goldBillButton = findView(R.id.btn_gold_bill);
        findView(R.id.btn_exchange).setOnClickListener(this);
        goldText = findView(R.id.tv_gold);
        // Called once the views are bound, so the page opens with the stored gold and balance; it
        // is called again after a successful exchange.
        refreshBalance();

        goldBillButton.setOnClickListener(this);
        TrackEvents.trackPageView("收入明细");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                // Each link button opens a web page and records a click event under the page name;
                // the exchange button instead branches on the local gold.
                start(Browser.create(UrlBuilder.build("withdraw/index.html")));
                TrackEvents.trackClick("收入明细", "提现");
                break;

            case R.id.btn_withdraw_bill:
                start(Browser.create(UrlBuilder.build("bill/withdraw.html")));
                TrackEvents.trackClick("收入明细", "提现记录");
                break;

            case R.id.btn_gold_bill:
                start(Browser.create(UrlBuilder.build("bill/gold.html")));
                TrackEvents.trackClick("收入明细", "金币明细");
                break;

            case R.id.btn_money_bill:
                start(Browser.create(UrlBuilder.build("bill/money.html")));
                TrackEvents.trackClick("收入明细", "现金明细");
                break;

            case R.id.btn_exchange:
                // One whole package of 1000 gold is enough to exchange.
                if (App.user().getGold() >= 1000)
                    showExchangeDialog();
                else
                    ToastUtils.show("您的金币太少，请继续试玩后兑换");
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void requestExchange() {
        UserApi.getInstance().exchangeGoldForCredit().subscribe(new BaseObserver<VmExchangeResult>(disposables) {
            @Override
            public void onResult(VmExchangeResult model) {
                // Only a true result updates the local gold from model.gold and redraws the
                // balances. A false result shows nothing to the user but is still tracked below,
                // with the result as text.
                if (model.result) {
                    App.user().setGold(model.gold);
                    refreshBalance();
                    ToastUtils.show("兑换成功");
                }
                TrackEvents.trackClick("收入明细", "兑换", String.valueOf(model.result));
            }
        });
    }

    public final void refreshBalance() {
        // Reads from the locally held user rather than the server, so it shows whatever gold and
        // balance were last stored locally.
        App.user().showGold(goldText).showBalance(balanceText);
    }

    public final void showExchangeDialog() {
        final Overlay overlay = Overlay.newInstance(R.layout.dialog_exchange)
                .setViewCreatedListener(new Overlay.OnViewCreatedListener() {
                    @Override
                    public void onContentViewCreated(Overlay overlay, View contentView) {
                        Button cancelButton = contentView.findViewById(R.id.btn_cancel);
                        Button okButton = contentView.findViewById(R.id.btn_ok);
                        // Gold is read when the overlay's content view is created, not when the
                        // exchange button was tapped.
                        int gold = App.user().getGold();
                        // Gold is exchanged in whole packages of 1000
                        int exchangePackage = gold / 1000;
                        TextView exchangeInfo = contentView.findViewById(R.id.tv_exchange_info);
                        // For 2500 gold, exchangePackage is 2, so the text shows 2500 owned and
                        // 2000 exchangeable, and the package count goes to MoneyUtils.toYuan for
                        // the amount. The remaining 500 is not offered.
                        exchangeInfo.setText(String.format(Locale.CHINA, "您有%d金币，可兑换%d金币，合计为人民币%s",
                                gold,
                                exchangePackage * 1000,
                                MoneyUtils.toYuan(exchangePackage)));

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                Overlay.dismissIfAdded(overlay);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                // The overlay is dismissed before the request starts. The request
                                // carries no amount, so the server decides how much is exchanged.
                                Overlay.dismissIfAdded(overlay);
                                requestExchange();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                });

        // The overlay is shown in the host activity rather than inside this fragment's view.
        overlay.showIn(getHostActivity());
    }
}
