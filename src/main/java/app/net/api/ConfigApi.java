/*
 * Fetches configuration, upgrade data and a network switch from the server. Each public method
 * builds the Retrofit service and calls a GET endpoint under the g4-bubble prefix. It passes the
 * shared header map from CommonParams and an empty query map, unwraps the response with
 * ResponseMapper and applies RxSchedulers.ioToMain. The returned Retrofit Observable is cold, so
 * no request is sent until a caller subscribes.
 */
package app.net.api;

import com.android.base.helper.download.UpgradeConf;
import com.android.base.net.BaseResponse;
import com.alvotia.sgppl.remote.model.VmConfig;
import com.alvotia.sgppl.remote.model.VmNetSwitch;

import app.net.common.CommonParams;

import base.net.ParamsBuilder;
import base.net.ResponseMapper;
import base.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ConfigApi extends BaseApi {

    public interface ConfigService {
        @GET
        Observable<BaseResponse<VmNetSwitch>> getNetSwitch(@Url String url,
                                                 @HeaderMap Map<String, Object> header,
                                                 @QueryMap Map<String, Object> parameters);

        @GET
        Observable<BaseResponse<UpgradeConf>> checkUpdate(@Url String url,
                                                   @HeaderMap Map<String, Object> header,
                                                   @QueryMap Map<String, Object> parameters);

        @GET
        Observable<BaseResponse<VmConfig>> getConfig(@Url String url,
                                              @HeaderMap Map<String, Object> header,
                                              @QueryMap Map<String, Object> parameters);
    }

    /**
     * The nested holder class creates the single instance the first time getInstance touches it.
     * Class initialization makes this creation lazy and once-only.
     */
    public static class ConfigApiHolder {
        public static final ConfigApi instance = new ConfigApi();
    }

    public static ConfigApi getInstance() {
        return ConfigApiHolder.instance;
    }

    /**
     * ResponseMapper turns each BaseResponse wrapper into its payload type before the scheduler step.
     */
    public Observable<VmConfig> getConfig() {
        return create(ConfigService.class)
                .getConfig(bubbleUrl("config/getConfig"), CommonParams.build(),
                        ParamsBuilder.newBuilder()
                                .build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Same chain as getConfig, against config/update, yielding UpgradeConf.
     */
    public Observable<UpgradeConf> updateConfig() {
        return create(ConfigService.class)
                .checkUpdate(bubbleUrl("config/update"), CommonParams.build(), ParamsBuilder.newBuilder()
                        .build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Same chain again, against config/change, yielding VmNetSwitch.
     */
    public Observable<VmNetSwitch> getNetSwitch() {
        return create(ConfigService.class)
                .getNetSwitch(bubbleUrl("config/change"), CommonParams.build(), ParamsBuilder.newBuilder()
                        .build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());

    }
}
