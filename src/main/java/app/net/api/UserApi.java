/*
 * Calls the user and account endpoints through one Retrofit service interface. Most methods build
 * the service with create, pass CommonParams as headers and a ParamsBuilder map as query or form
 * fields, unwrap BaseResponse with ResponseMapper and switch threads with ioToMain. Paths under
 * bp/user use url; the others use bubbleUrl. uploadLocation and finishInvite skip ResponseMapper
 * and hand the raw response to the caller.
 */
package app.net.api;

import com.android.base.application.BaseApp;
import com.android.base.net.BaseResponse;
import com.alvotia.sgppl.remote.model.VmAccessKey;
import com.alvotia.sgppl.remote.model.VmAccount;
import com.alvotia.sgppl.remote.model.VmExchangeResult;
import com.alvotia.sgppl.remote.model.VmResultBoolean;
import com.alvotia.sgppl.remote.model.VmUserInfo;

import app.net.common.CommonParams;

import base.net.ParamsBuilder;
import base.net.ResponseMapper;
import base.util.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class UserApi extends BaseApi {

    public interface UserService {
        @GET
        Observable<BaseResponse<VmUserInfo>> fetchUserInfo(@Url String url,
                                                    @HeaderMap Map<String, Object> header,
                                                    @QueryMap Map<String, Object> parameters);

        /**
         * Returns VmResultBoolean directly rather than inside BaseResponse, so no ResponseMapper
         * step applies.
         */
        @FormUrlEncoded
        @POST("bp/user/uploadLbs")
        Observable<VmResultBoolean> uploadLbs(@HeaderMap Map<String, Object> header,
                                       @FieldMap Map<String, Object> parameters);

        @GET
        Observable<BaseResponse<VmExchangeResult>> exchangeGold(@Url String url,
                                                         @HeaderMap Map<String, Object> header,
                                                         @QueryMap Map<String, Object> parameters);

        @GET
        Observable<BaseResponse<VmAccount>> fetchAccount(@Url String url,
                                                  @HeaderMap Map<String, Object> header,
                                                  @QueryMap Map<String, Object> parameters);

        @FormUrlEncoded
        @POST
        Observable<BaseResponse> postFinishInvite(@Url String url,
                                           @HeaderMap Map<String, Object> header,
                                           @FieldMap Map<String, Object> parameters);

        @GET
        Observable<BaseResponse<VmAccessKey>> fetchAccessKey(@Url String url,
                                                      @HeaderMap Map<String, Object> header,
                                                      @QueryMap Map<String, Object> parameters);
    }

    public static class UserApiHolder {
        public static final UserApi instance = new UserApi();
    }

    public static UserApi getInstance() {
        return UserApiHolder.instance;
    }

    /**
     * The longitude is sent under the key lon, not lng; for example, (31.2, 121.5) posts lat=31.2
     * and lon=121.5 as form fields.
     */
    public Observable<VmResultBoolean> uploadLocation(double lat, double lng) {
        UserService service = create(UserService.class);
        final ParamsBuilder builder = ParamsBuilder.newBuilder();
        builder.put("lat", lat);
        builder.put("lon", lng);
        return service.uploadLbs(CommonParams.build(),
                builder.build())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Sends no parameters of its own, so the CommonParams headers are the only request data.
     */
    public Observable<VmExchangeResult> exchangeGoldForCredit() {
        UserService service = create(UserService.class);
        return service.exchangeGold(bubbleUrl("account/goldToCredit"),
                CommonParams.build(),
                ParamsBuilder.newBuilder().build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Uses url rather than bubbleUrl, so the path sits directly under the base URL.
     */
    public Observable<VmUserInfo> getUserInfo() {
        UserService service = create(UserService.class);
        return service.fetchUserInfo(url("bp/user/info"),
                CommonParams.build(),
                ParamsBuilder.newBuilder().build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * register and loginByWechat both call fetchAccessKey and yield VmAccessKey; they differ only
     * in URL and parameters.
     */
    public Observable<VmAccessKey> register() {
        UserService service = create(UserService.class);
        return service.fetchAccessKey(url("bp/user/register"),
                CommonParams.build(),
                ParamsBuilder.newBuilder().build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    public Observable<VmAccount> getAccountInfo() {
        UserService service = create(UserService.class);
        return service.fetchAccount(bubbleUrl("account/accountInfo"),
                CommonParams.build(),
                ParamsBuilder.newBuilder().build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Sends the caller's authorization code together with the WeChat id held by BaseApp.
     */
    public Observable<VmAccessKey> loginByWechat(String authCode) {
        UserService service = create(UserService.class);
        final ParamsBuilder builder = ParamsBuilder.newBuilder();
        builder.put("authCode", authCode);
        builder.put("wechatId", BaseApp.instance().getWechatId());
        return service.fetchAccessKey(url("bp/user/bindOrLoginByWechat"),
                CommonParams.build(),
                builder.build())
                .compose(new ResponseMapper())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Without ResponseMapper the caller receives the whole BaseResponse and must check it itself;
     * masterId is sent as given, as a form field.
     */
    public Observable<BaseResponse> finishInvite(String masterId) {
        UserService service = create(UserService.class);
        final ParamsBuilder builder = ParamsBuilder.newBuilder();
        builder.put("masterId", masterId);
        return service.postFinishInvite(bubbleUrl("invite/finishInvite"),
                CommonParams.build(),
                builder.build())
                .compose(RxSchedulers.ioToMain());
    }
}
