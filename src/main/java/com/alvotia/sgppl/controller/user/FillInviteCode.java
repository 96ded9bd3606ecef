/*
 * Lets the user enter an invite code and submit it through UserApi.finishInvite. When the page
 * becomes visible, clipboard text made only of digits is copied into the input; onInit focuses the
 * input and opens the keyboard. submitInviteCode disables the submit button while a request is
 * pending. On success it reports to the optional onFilled listener and closes the page two seconds
 * later; on error it shows the server's message and re-enables the button.
 */
package com.alvotia.sgppl.controller.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.base.controller.BaseFragment;
import com.android.base.net.BaseResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvotia.sgppl.R;

import app.net.api.UserApi;
import app.net.common.BaseObserver;
import app.analytics.TrackEvents;
import lib.android.base.tools.FragmentUtils;
import lib.base.core.callback.Callbacks;
import lib.base.core.text.StringUtils;
import base.net.error.ApiException;
import lib.base.core.util.ClipboardUtils;
import lib.android.base.util.ToastUtils;
import lib.base.core.util.ViewUtils;

public class FillInviteCode extends BaseFragment implements View.OnClickListener {
    public ImageView submitButton;
    public EditText inviteCodeInput;
    /**
     * Optional, and null unless setOnFilled is called. Without it, success still shows the toast
     * and closes the page, only without a callback.
     */
    private Callbacks.Listener<BaseResponse> onFilled;

    public static FillInviteCode create() {
        return new FillInviteCode();
    }

    /**
     * Called with the server's answer once a code is accepted.
     */
    public FillInviteCode setOnFilled(Callbacks.Listener<BaseResponse> onFilled) {
        this.onFilled = onFilled;
        return this;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_fill_invite_code;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Prefill the input when the clipboard holds a numeric code
        String clipboardText = ClipboardUtils.getText();
        if (StringUtils.isNotEmpty(clipboardText)) {
            // matches needs the whole text to be digits, so "12345" is copied and "code 12345" is
            // not. A match replaces whatever is already typed, each time the page becomes visible.
            if (clipboardText.matches("\\d+")) {
                inviteCodeInput.setText(clipboardText);
            }
        }
    }

    @Override
    public void onInit() {
        toolbar().setTitle("填写邀请码");
        submitButton = findView(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        findView(R.id.btn_back).setOnClickListener(this);
        findView(R.id.btn_clear).setOnClickListener(this);
        inviteCodeInput = findView(R.id.et_invite_code);

        // Posted to the content view so that focus and the keyboard run after onInit returns
        // rather than during it.
        getContentView().post(() -> {
            inviteCodeInput.requestFocus();
            ViewUtils.showKeyboard();
        });
        TrackEvents.trackPageView("邀请码填写");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;

            case R.id.btn_submit:
                submitInviteCode();
                break;

            case R.id.btn_clear:
                inviteCodeInput.setText("");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void submitInviteCode() {
        // Disabled before anything else so a second tap cannot send another request. Every exit
        // except success turns it back on.
        submitButton.setEnabled(false);

        String inviteCode = inviteCodeInput.getEditableText().toString();
        // An empty input stops here without a network call.
        if (StringUtils.isEmpty(inviteCode)) {
            ToastUtils.show("邀请码为空");
            submitButton.setEnabled(true);
            return;
        }

        UserApi.getInstance().finishInvite(inviteCode).subscribe(new BaseObserver<BaseResponse>(disposables) {
            @Override
            public void onResult(BaseResponse model) {
                ToastUtils.show("邀请码填写成功");
                TrackEvents.trackClick("填写邀请码", "立即提交", "成功");
                // The listener receives the same response model that triggered the success toast,
                // and it is called before the delayed close is scheduled.
                if (onFilled != null)
                    onFilled.call(model);
                // Waits 2 s so the success toast can be read. It closes only if the
                // fragment is still alive by then.
                getContentView().postDelayed(() -> {
                    if (FragmentUtils.isAlive(FillInviteCode.this))
                        close();
                }, 2 * 1000);
            }

            @Override
            public void handleError(ApiException error) {
                String errMsg = error.getErrorMessage();
                // Falls back to a generic retry message when the server gives no text.
                if (StringUtils.isEmpty(errMsg)) {
                    ToastUtils.show("数据获取失败，请稍后重试");
                } else {
                    ToastUtils.show(errMsg);
                }
                submitButton.setEnabled(true);
                TrackEvents.trackClick("填写邀请码", "立即提交", "失败");
            }
        });
    }
}
