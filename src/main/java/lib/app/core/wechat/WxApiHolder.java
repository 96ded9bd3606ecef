package lib.app.core.wechat;

import com.android.base.application.BaseApp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

import lib.base.core.text.StringUtils;

/**
 * The app's WeChat open API (the WeChat open SDK), registered under the app's WeChat id.
 */
public class WxApiHolder {
    /** The state of this run's auth requests; WeChat sends it back in its answer. */
    public static String authState = UUID.randomUUID().toString();

    private static WxApiHolder instance;
    private final IWXAPI api;

    private WxApiHolder() {
        api = create(BaseApp.instance().getWechatId());
    }

    public static synchronized WxApiHolder getInstance() {
        if (instance == null) {
            instance = new WxApiHolder();
        }
        return instance;
    }

    private static IWXAPI create(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.instance(), appId, false);
        api.registerApp(appId);
        return api;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Asks WeChat to sign the user in; its answer reaches WXEntryActivity.
     */
    public boolean sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = authState;
        return api.sendReq(req);
    }

    /**
     * Opens the mini program (its original id "gh_...") at the path; type is the mini program
     * type (0 release, 1 test, 2 preview). A given appId names the WeChat app to open it from.
     */
    public boolean openMiniProgram(String appId, String originalId, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        req.miniprogramType = type;
        IWXAPI from = StringUtils.isEmpty(appId) || appId.equals(BaseApp.instance().getWechatId()) ? api : create(appId);
        return from.sendReq(req);
    }
}
