/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which Retrofit turns into a working
 * client at runtime, so no method here has a body. Each method maps one server path to an RxJava 1
 * Observable of a RespResult envelope, and the envelope's type argument fixes how the response
 * payload is parsed. GET methods put their parameter map in the URL query string. POST methods
 * marked form-encoded send it as an application/x-www-form-urlencoded body.
 */
package com.talrorio.talrorio.net;

import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.module.account.bean.Achevement;
import com.talrorio.talrorio.module.account.bean.NetTrace;
import com.talrorio.talrorio.module.account.bean.NetTraceDetail;
import com.talrorio.talrorio.module.account.bean.TokenInfo;
import com.talrorio.talrorio.module.account.bean.UserInfo;
import com.talrorio.talrorio.module.account.bean.WebInfo;
import com.talrorio.talrorio.module.comment.bean.Comment;
import com.talrorio.talrorio.module.life.bean.Category;
import com.talrorio.talrorio.module.life.bean.FavorStatus;
import com.talrorio.talrorio.module.life.bean.LifeServe;
import com.talrorio.talrorio.module.life.bean.LifeServeDetail;
import com.talrorio.talrorio.module.life.bean.SubCategory;
import com.talrorio.talrorio.module.strategy.bean.CheckFavor;
import com.talrorio.talrorio.module.strategy.bean.City;
import com.talrorio.talrorio.module.strategy.bean.HotCity;
import com.talrorio.talrorio.module.strategy.bean.MapStrategy;
import com.talrorio.talrorio.module.strategy.bean.Province;
import com.talrorio.talrorio.module.strategy.bean.SearchResult;
import com.talrorio.talrorio.module.strategy.bean.Strategy;
import com.talrorio.talrorio.module.strategy.bean.StrategyDetail;
import com.talrorio.talrorio.module.strategy.bean.Topic;
import com.talrorio.talrorio.module.trace.bean.TraceIdInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Paths that start with a slash resolve against the base URL's host and replace any path the base
 * URL carries, so every relative endpoint here sits at the server root. With Retrofit's RxJava
 * adapter, nothing is sent until a returned Observable is subscribed, and each subscription issues
 * a new HTTP request.
 */
public interface APIService {
    /**
     * Map entries become query parameters in the map's iteration order. A null map, or a null key
     * or value, makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @GET("/userapi/token/create")
    Observable<RespResult<TokenInfo>> tokenCreate(@QueryMap Map<String, String> params);

    //************************* 账户相关 *************************
    @GET("/user/queryAllByPhone")
    Observable<RespResult<UserInfo>> userInfo(@QueryMap Map<String, String> params);

    /**
     * FieldMap with FormUrlEncoded sends each entry as a form field in the request body, and
     * Retrofit URL-encodes it. Values must therefore not be pre-encoded, or they are encoded
     * twice.
     */
    @POST("/user/login")
    @FormUrlEncoded
    Observable<RespResult<UserInfo>> userLogin(@FieldMap Map<String, String> params);

    @POST("/api/auth/oauth")
    @FormUrlEncoded
    Observable<RespResult<TokenInfo>> thirdLogin(@FieldMap Map<String, String> params);

    /**
     * A raw RespResult declares no payload type, so only the envelope has a declared shape. The
     * same holds for every other raw RespResult method below.
     */
    @POST("/user/register")
    @FormUrlEncoded
    Observable<RespResult> register(@FieldMap Map<String, String> params);

    @POST("/user/getVerifyCodeForRegister")
    @FormUrlEncoded
    Observable<RespResult> sendCode(@FieldMap Map<String, String> params);

    @POST("/user/getVerifyCodeForForgetPassword")
    @FormUrlEncoded
    Observable<RespResult> sendForgetCode(@FieldMap Map<String, String> params);

    @POST("/api/auth/changePassword")
    @FormUrlEncoded
    Observable<RespResult> changePswd(@FieldMap Map<String, String> params);

    @POST("/user/resetPassword")
    @FormUrlEncoded
    Observable<RespResult> resetPswd(@FieldMap Map<String, String> params);

    @POST("/api/auth/status")
    @FormUrlEncoded
    Observable<RespResult> authStatus(@FieldMap Map<String, String> params);

    @POST("/api/auth/certification")
    @FormUrlEncoded
    Observable<RespResult> authCertification(@FieldMap Map<String, String> params);

    @POST("/api/auth/verifyPhone ")
    @FormUrlEncoded
    Observable<RespResult> authVerifyPhone(@FieldMap Map<String, String> params);

    /**
     * An absolute URL in the annotation overrides the base URL, so this call goes to that host
     * whatever base URL the client was built with. Unlike the others, its result is a bare String
     * with no RespResult envelope, so the body must be converted straight to a String.
     */
    @GET("https://test-host.example/test/func/hello")
    Observable<String> getHttpsTest(@QueryMap Map<String, String> params);


    //************************* 痕迹相关 *************************
    @GET("/track/queryAllTrack")
    Observable<RespResult<List<NetTrace>>> queryAllTrack(@QueryMap Map<String, String> params);

    @GET("/track/queryByUserId")
    Observable<RespResult<List<NetTrace>>> queryAllByUserId(@QueryMap Map<String, String> params);

    @GET("/track/getPersonalAchievement")
    Observable<RespResult<Achevement>> getPersonalAchievement(@QueryMap Map<String, String> params);

    @GET("/track/queryByTrackId")
    Observable<RespResult<NetTraceDetail>> queryByTrackId(@QueryMap Map<String, String> params);
    /**
     * This is annotated POST but uses QueryMap and has no FormUrlEncoded. Its parameters therefore
     * travel in the URL query string, and the request carries no form body.
     */
    @POST("/track/shareTrack")
    Observable<RespResult> shareTrace(@QueryMap Map<String, String> params);

    @GET("/user/querySearchTraceInfo")
    Observable<RespResult<List<WebInfo>>> querySearchTraceInfo(@QueryMap Map<String, String> params);

    @POST("/track/createTrack")
    @FormUrlEncoded
    Observable<RespResult<TraceIdInfo>> createTrackAllInfo(@FieldMap Map<String, String> params);

    @POST("/track/favorTrack")
    @FormUrlEncoded
    Observable<RespResult> favorTrack(@FieldMap Map<String, String> params);

    /**
     * Uses the same CheckFavor payload as queryIsFavored under the strategy path, so one bean
     * serves both checks.
     */
    @POST("/track/queryIsFavored")
    @FormUrlEncoded
    Observable<RespResult<CheckFavor>> trackQueryIsFavored(@FieldMap Map<String, String> params);

    //************************* 热点相关 *************************

    @GET("/strategy/queryAllTopic")
    Observable<RespResult<List<Topic>>> queryAllTopic(@QueryMap Map<String, String> params);

    @GET("/strategy/queryAllStrategyByParams")
    Observable<RespResult<List<Strategy>>> queryAllStrategyByParams(@QueryMap Map<String, String> params);

    @GET("/strategy/queryByStrategyId")
    Observable<RespResult<StrategyDetail>> queryByStrategyId(@QueryMap Map<String, String> params);

    @GET("/strategy/queryLikeTitle")
    Observable<RespResult<SearchResult>> queryLikeTitle(@QueryMap Map<String, String> params);

    @GET("/strategy/queryAllHotArea")
    Observable<RespResult<List<HotCity>>> queryAllHotArea(@QueryMap Map<String, String> params);

    @GET("/address/queryAllProvince")
    Observable<RespResult<List<Province>>> queryAllProvince(@QueryMap Map<String, String> params);

    @GET("/address/queryAllCityByProvince")
    Observable<RespResult<List<City>>> queryAllCityByProvince(@QueryMap Map<String, String> params);

    @POST("/strategy/favorStrategy")
    @FormUrlEncoded
    Observable<RespResult> favorStrategy(@FieldMap Map<String, String> params);

    @POST("/strategy/queryIsFavored")
    @FormUrlEncoded
    Observable<RespResult<CheckFavor>> queryIsFavored(@FieldMap Map<String, String> params);

    @POST("/comment/comment")
    @FormUrlEncoded
    Observable<RespResult> comment(@FieldMap Map<String, String> params);

    /**
     * This fetches a list yet is sent as a form POST, so its parameters go in the body rather than
     * the URL.
     */
    @POST("/comment/queryCommentByObjectId")
    @FormUrlEncoded
    Observable<RespResult<List<Comment>>> queryCommentByObjectId(@FieldMap Map<String, String> params);

    @POST("/comment/favorComment")
    @FormUrlEncoded
    Observable<RespResult> favorComment(@FieldMap Map<String, String> params);
    /**
     * The payload is parsed into Achevement, the same bean that getPersonalAchievement returns.
     */
    @POST("/user/createFeedback")
    @FormUrlEncoded
    Observable<RespResult<Achevement>> createFeedback(@FieldMap Map<String, String> params);
    //************************* 生活服务 *************************

    @GET("/life/queryAllCategory")
    Observable<RespResult<List<Category>>> queryAllCategory(@QueryMap Map<String, String> params);

    @GET("/life/queryAllSubCategoryByCategoryId")
    Observable<RespResult<List<SubCategory>>> queryAllSubCategoryByCategoryId(@QueryMap Map<String, String> params);

    @GET("/life/queryAllLifeByParams")
    Observable<RespResult<List<LifeServe>>> queryAllLifeByParams(@QueryMap Map<String, String> params);

    @POST("/life/putLife")
    @FormUrlEncoded
    Observable<RespResult> putLife(@FieldMap Map<String, String> params);

    @GET("/life/queryByLifeId")
    Observable<RespResult<LifeServeDetail>> queryByLifeId(@QueryMap Map<String, String> params);

    @POST("/life/favorLife")
    @FormUrlEncoded
    Observable<RespResult> favorLife(@FieldMap Map<String, String> params);

    /**
     * Returns FavorStatus rather than the CheckFavor used by the track and strategy checks, so
     * this check parses into a different bean.
     */
    @POST("/life/queryIsFavored")
    @FormUrlEncoded
    Observable<RespResult<FavorStatus>> queryLifeIsFavored(@FieldMap Map<String, String> params);
    //************************* 痕迹发布 *************************
    @GET("/user/getQiniuUpToken")
    Observable<RespResult<String>> getQiniuUpToken(@QueryMap Map<String, String> params);
    /**
     * Sent as GET, so the update parameters are carried in the URL query string rather than in a
     * body.
     */
    @GET("/user/updateUser")
    Observable<RespResult> updateUser(@QueryMap Map<String, String> params);

    //************************* 地图接口 *************************
    @GET("/strategy/querySurroundingStrategy")
    Observable<RespResult<List<MapStrategy>>> querySurroundingStrategy(@QueryMap Map<String, String> params);
    /**
     * RespResult<Object> binds the payload to Object, so the payload is parsed with no target
     * bean. The next two methods do the same.
     */
    @POST("/api/auth/logout")
    @FormUrlEncoded
    Observable<RespResult<Object>> loginOut(@FieldMap Map<String, String> params);

    @POST("/userapi/user/verify")
    @FormUrlEncoded
    Observable<RespResult<Object>> realNameAuthencation(@FieldMap Map<String,String> params);

    @POST("/userapi/user/appportrait")
    @FormUrlEncoded
    Observable<RespResult<Object>> refreshHeadIcon(@FieldMap Map<String,String> params);

    /**
     * Banner comes from the shared base package rather than from this app's module beans.
     */
    @GET("/banner/queryAllBannerByParams")
    Observable<RespResult<List<Banner>>> queryAllBannerByParams(@QueryMap Map<String, String> params);
}
