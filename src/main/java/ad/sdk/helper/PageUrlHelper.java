package ad.sdk.helper;

import com.alvotia.sgppl.R;

import ad.sdk.AdManager;

/** The SDK's web pages, under the ad_page_url setting. */
public class PageUrlHelper {

    public static String getPageUrl(String relative) {
        return AdManager.getInstance().getContext().getString(R.string.ad_page_url) + relative;
    }
}
