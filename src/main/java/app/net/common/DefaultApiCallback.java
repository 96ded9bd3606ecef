package app.net.common;

import com.android.base.net.BaseResponse;

/** A fire-and-forget observer: no container, the result is ignored, errors go to ErrorHandler. */
public class DefaultApiCallback extends BaseObserver<BaseResponse> {

    public DefaultApiCallback() {
        super(null);
    }

    @Override
    public void onResult(BaseResponse response) {
    }
}
