package lib.app.main.helper;

import android.net.Uri;

import com.alvotia.sgppl.controller.browser.Browser;
import com.alvotia.sgppl.controller.browser.BrowserDailyReward;
import com.alvotia.sgppl.controller.browser.BrowserInvite;
import com.android.base.controller.BaseFragment;

import lib.base.core.util.UrlBuilder;

/**
 * Opens the app's scheme urls, "sgppl://&lt;page&gt;?url=&lt;page url or path&gt;", as pages:
 * browser (Browser), invite (BrowserInvite), dailyReward (BrowserDailyReward). Other urls are not
 * its business.
 */
public class UrlRouter {
    public static final String SCHEME = "sgppl";

    public static boolean isScheme(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    /**
     * Opens the page the scheme url names from the page from: on top of it when startNew, else in
     * its place. False when the url names no page.
     */
    public static boolean open(BaseFragment from, String url, boolean startNew) {
        Uri uri = Uri.parse(url);
        String pageUrl = uri.getQueryParameter("url");
        if (pageUrl == null) {
            return false;
        }
        if (!pageUrl.contains("://")) {
            pageUrl = UrlBuilder.build(pageUrl);
        }
        BaseFragment page;
        switch (String.valueOf(uri.getHost())) {
            case "browser":
                page = Browser.create(pageUrl);
                break;
            case "invite":
                page = BrowserInvite.create(pageUrl);
                break;
            case "dailyReward":
                page = BrowserDailyReward.create(pageUrl);
                break;
            default:
                return false;
        }
        if (startNew) {
            from.start(page);
        } else {
            from.replace(page);
        }
        return true;
    }

    /**
     * A url a web page loads: true when it was the app's scheme url and so handled here.
     */
    public static boolean route(BaseFragment from, String url, boolean startNew) {
        return isScheme(url) && open(from, url, startNew);
    }
}
