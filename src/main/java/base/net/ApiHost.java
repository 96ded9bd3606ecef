package base.net;

import com.alvotia.sgppl.R;
import com.android.base.application.BaseApp;

public class ApiHost {

    /** The backend's base url from the api_base_url setting; it ends with "/". */
    public static String getBaseUrl() {
        return BaseApp.instance().getString(R.string.api_base_url);
    }
}
