/*
 * Requests the share configuration for the current user with a GET to invite/share under the
 * g4-bubble prefix. CommonParams supplies the headers, ResponseMapper unwraps the reply, and
 * ioToMain delivers it.
 */
package app.net.api;

import com.android.base.net.BaseResponse;
import com.alvotia.sgppl.application.App;
import com.alvotia.sgppl.remote.model.VmShareConf;

import app.net.common.CommonParams;

import base.net.ParamsBuilder;
import base.net.ResponseMapper;
import base.net.RetrofitFactory;
import base.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ShareApi extends BaseApi {

    public interface ShareService {
        @GET
        Observable<BaseResponse<VmShareConf>> getShareConf(@Url String url,
                                                    @HeaderMap Map<String, Object> header,
                                                    @QueryMap Map<String, Object> parameters);
    }

    /**
     * The holder class gives lazy, once-only creation; the outer getInstance only forwards to this
     * one.
     */
    public static class ShareApiHolder {
        public static final ShareApi instance = new ShareApi();

        public static ShareApi getInstance() {
            return instance;
        }
    }

    public static ShareApi getInstance() {
        return ShareApiHolder.getInstance();
    }

    public Observable<VmShareConf> getShareConf() {
        // Builds the service straight from RetrofitFactory, which is also what the inherited
        // create does.
        ShareService service = RetrofitFactory.getInstance().create(ShareService.class);
        final ParamsBuilder builder = ParamsBuilder.newBuilder();
        // userId goes in the query map, so it is sent alongside whatever headers CommonParams
        // adds.
        builder.put("userId", App.userId());
        return service.getShareConf(bubbleUrl("invite/share"),
                CommonParams.build(), builder.build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

}
