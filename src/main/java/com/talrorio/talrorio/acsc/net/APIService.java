package com.talrorio.talrorio.acsc.net;

import com.alibaba.fastjson.JSONObject;
import com.huanxiao.base.common.bean.Banner;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.acsc.base.BaseObjectBean;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;
import com.talrorio.talrorio.acsc.bean.ScenicBean;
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {

    /**获取注册验证码
     * userPhone （用户手机号）
     * area （区号）
     * **/
    @FormUrlEncoded
    @POST("/user/getVerifyCodeForRegister")
    Flowable<RespResult> sendCode(@FieldMap Map<String, String> params);

    /*** 获取token
     * userName
     * password
     * registerId （极光推送Id）
     * platform （设备类型,安卓传1，IOS传2）
     * source 修改密码使用 source设为5
     * **/

    @GET("/userapi/token/create")
    Flowable<RespResult<TokenInfo>> tokenCreate(@QueryMap Map<String, String> params);

    /*** 注册用户
     * userName (用户名)
     * userPhone (手机号)
     * password (密码)
     * headImgUrl （头像路径）
     * userNickname （昵称）
     * registerId （极光推送Id）
     * platform （设备类型,安卓传1，IOS传2）
     * **/
    @FormUrlEncoded
    @POST("/user/register")
    Flowable<RespResult> register(@FieldMap Map<String, String> params);

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("/userapi/user/verify")
    Flowable<RespResult<Object>> realNameAuthencation(@FieldMap Map<String, String> map);


    /**
     * 上传头像
     */
    @FormUrlEncoded
    @POST("/userapi/user/appportrait")
    Flowable<RespResult<Object>> refreshHeadIcon(@FieldMap Map<String, String> map);


    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/api/auth/logout")
    Flowable<RespResult<Object>> loginOut(@FieldMap Map<String, String> map);


    /**
     * 用户登录
     * userName//用户名
     * password//密码
     * registerId//极光推送ID
     * platform//设备类型  安卓是1  ios是2
     */
    @FormUrlEncoded
    @POST("/user/login")
    Flowable<RespResult<UserInfo>> userLogin(@FieldMap Map<String, String> map);


    /**
     * 认证状态
     */
    @FormUrlEncoded
    @POST("/api/auth/status")
    Flowable<RespResult> authStatus(@FieldMap Map<String, String> params);

    /**
     * 更新个人信息：用户昵称：userNickname，用户性别：sex，用户生日：userBirthday，紧急联系人：emergencyContacts，紧急联系人电话:contactsPhone，token（java内容平台生成的token）
     *
     */
    @GET("/user/updateUser")
    Flowable<RespResult> updateUser(@QueryMap Map<String, String> params);


    /**
     * 重置密码
     * phone:user.getUserPhone(),//手机号
     * newPassword:pswd1,//新密码
     * validateNum:code,//验证码
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/resetPassword")
    Flowable<RespResult> resetPswd(@FieldMap Map<String, String> params);



    /**
     * 发送忘记密码验证码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/getVerifyCodeForForgetPassword")
    Flowable<RespResult> sendForgetCode(@FieldMap Map<String, String> params);

    //实名认证
    @FormUrlEncoded
    @POST("/api/auth/certification")
    Flowable<RespResult> authCertification(@FieldMap Map<String, String> params);

    /**
     * 验证手机号
     * phone:user.getUserPhone(),//手机号
     * validateNum:authCode,//验证码
     * platform://平台，1为安卓，2为ios
     */
    @FormUrlEncoded
    @POST("/api/auth/verifyPhone ")
    Flowable<RespResult> authVerifyPhone(@FieldMap Map<String, String> params);

    //修改密码
    @FormUrlEncoded
    @POST("/api/auth/changePassword")
    Flowable<RespResult> changePswd(@FieldMap Map<String, String> params);

    /**
     * 上传评论
     * objectId//导游信息表的ID
     * commentDesc//评论内容
     * token
     * commentType//(评论类型：1 导游，2：营地  3：管家)
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/comment/comment")
    Flowable<RespResult> comment(@FieldMap Map<String, String> params);

    /**
     * 提交反馈
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/createFeedback")
    Flowable<RespResult<Achevement>> createFeedback(@FieldMap Map<String, String> params);

    /**
     * 查询用户的足迹
     */
    @GET("/track/queryByUserId")
    Flowable<RespResult<List<NetTrace>>> queryAllByUserId(@QueryMap Map<String, String> params);

    /**
     * 根据手机号查询用户信息
     */
    @GET("/user/queryAllByPhone")
    Flowable<RespResult<UserInfo>> userInfo(@QueryMap Map<String, String> params);

    /**
     * 获取七牛token
     */
    @GET("/user/getQiniuUpToken")
    Flowable<RespResult<String>> getQiNiuToken();


    /**
     * 获取七牛token
     */
    @GET("/user/getQiniuUpToken")
    Flowable<RespResult<String>> getQiniuUpToken(@QueryMap Map<String, String> params);

    /**
     * 查询足迹搜索信息
     */
    @GET("/user/querySearchTraceInfo")
    Flowable<RespResult<List<WebInfo>>> querySearchTraceInfo(@QueryMap Map<String, String> params);

    /**
     * 获取足迹列表
     */
    @GET("/track/queryAllTrack")
    Flowable<RespResult<List<NetTrace>>> queryAllTrack(@QueryMap Map<String, String> params);



    /*** 按条件获取所有生活服务
     * pageNumber (当前页码，页面第一次加载传1)
     * pageSize （每页容量，页面第一次加载传5）
     * longitude （当前经度）
     * latitude （当前纬度）
     *lifeCity 按照城市过滤
     * token （java内容平台生成的token）
     * **/
    @GET("/life/queryAllLifeByParams")
    Flowable<RespResult<List<LifeServe>>> queryAllLifeByParams(@QueryMap Map<String, String> params);


    /*** 获取首页生活服务列表
     * pageNumber (页码，页面第一次加载传1)
     * pageSize （页长，页面第一次加载传3）
     * longitude （经度）
     * latitude （纬度）
     *lifeCity （城市）
     * token （java内容平台生成的token）
     * **/
    @GET("/life/queryAllLifeByParams")
    Flowable<RespResult<List<LifeServe>>> queryAllLifeByParamsHome(@QueryMap Map<String, String> params);


    /*** 收藏操作
     * token
     * favorStatus //收藏状态 TRUE  FALSE
     * lifeId //收藏消息ID
     * **/
    @FormUrlEncoded
    @POST("/life/favorLife")
    Flowable<RespResult> favorLife(@FieldMap Map<String, String> params);


    /**
     * 根据唯一id查询营地详情（有各种类型的评论）
     * token
     *
     * @return
     */
    @GET("/life/queryByLifeId")
    Flowable<RespResult<LifeServeDetail>> queryByLifeId(@QueryMap Map<String, String> params);



    /**
     * 根据唯一id查询足迹详情
     * token
     *
     * @return
     */
    @GET("/track/queryByTrackId")
    Flowable<RespResult<NetTraceDetail>> queryByTrackId(@QueryMap Map<String, String> params);

    /*** 根据分类的id获取（发表时显示小分类）小分类列表
     * token //java内容平台生成的token
     * categoryId //分类id
     * **/
    @GET("/life/queryAllSubCategoryByCategoryId")
    Flowable<RespResult<List<SubCategory>>> queryAllSubCategoryByCategoryId(@QueryMap Map<String, String> params);

    /*** 上传营地审核
     *           subCategoryId //子分类 （必传）
     *           provinceCode
     *           provinceName
     *           cityCode
     *           cityName
     *           unit （计价单位 ） 次、天、年
     *           address （营地地址 ）
     *           lifeCity （找城市）
     *           lifeTitle （营地标题 ）
     *           lifeContent （营地内容 ）
     *           lifePrice （营地费用 ）
     *           isHot （是否大家都在找 0表示热数据 1表示非热数据）
     *           lifeBanner （banner结合 ,分隔）
     *           longitude （经度 ）
     *           latitude （纬度 ）
     *           lifeContact （联系方式 ）
     *           lifeEmail （联系邮箱 ）
     *           traffic （交通设施 ）
     *           toilet （卫生间 ）
     *           washroom （洗澡间 ）
     *           bathes （是否可以泡澡 0否 1是）
     *           notice （注意事项 ）
     *           serviceTime （服务时间）
     * token java内容平台生成的token
     * **/
    @FormUrlEncoded
    @POST("/life/putLife")
    Flowable<RespResult> putLife(@FieldMap Map<String, String> params);

    /*** 获取所有分类列表
     * token （java内容平台生成的token）
     * pageSize （每页容量）
     * pageNumber (当前页码 )
     *  category_name //分类名称
     * icon //图标路径
     * category_status //分类是否显示 0表示显示 1表示不显示
     * category_rank //分类排序
     * **/
    @GET("/life/queryAllCategory")
    Flowable<RespResult<List<Category>>> queryAllCategory(@QueryMap Map<String, String> params);

    /**
     * 获取城市列表
     * provinceCode
     *
     * @param params
     * @return
     */
    @GET("/address/queryAllCityByProvince")
    Flowable<RespResult<List<City>>> queryAllCityByProvince(@QueryMap Map<String, String> params);

    /*** 获取所有热门城市
     * token （java内容平台生成的token）
     * pageSize （每页容量）
     * pageNumber (当前页码 )
     * **/
    @GET("/strategy/queryAllHotArea")
    Flowable<RespResult<List<HotCity>>> queryAllHotArea(@QueryMap Map<String, String> params);

    /*** 获取所有省列表
     * countryCode （国家代码）
     * isHot (是否热门城市 1是 -1不是，可以传空即不传)
     * **/
    @GET("/address/queryAllProvince")
    Flowable<RespResult<List<Province>>> queryAllProvince(@QueryMap Map<String, String> params);

    /*** 获取所有专题列表
     * token （java内容平台生成的token）
     * pageSize （每页容量）
     * pageNumber (当前页码 )
     * type //专题类型 风 雪
     * **/
    @GET("/strategy/queryAllTopic")
    Flowable<RespResult<List<Topic>>> queryAllTopic(@QueryMap Map<String, String> params);

    /*** 攻略收藏
     * token
     * favorStatus //收藏状态 TRUE  FALSE
     * strategyId //收藏消息ID
     * **/
    @FormUrlEncoded
    @POST("/strategy/favorStrategy")
    Flowable<RespResult> favorStrategy(@FieldMap Map<String, String> params);

    /**
     * 足迹收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/track/favorTrack")
    Flowable<RespResult> favorTrack(@FieldMap Map<String, String> params);

    /*** 按条件获取所有攻略
     * pageNumber (页码，页面第一次加载传1)
     * pageSize （页长，页面第一次加载传3）
     * token （java内容平台生成的token）
     * strategyCity(分区 )
     * isHot (是否热门 0是 1不是 )
     * isTopic (是否专题 0是 1不是 )
     * strategyTopic(专题 )
     * strategyType  (攻略类型 )
     * strategyName //攻略名字
     *  strategyLevel //攻略级别
     *  height //海拔参考
     * **/
    @GET("/strategy/queryAllStrategyByParams")
    Flowable<RespResult<List<Strategy>>> queryAllStrategyByParams(@QueryMap Map<String, String> params);



    /*** 获取首页攻略列表
     * pageNumber (页码，页面第一次加载传1)
     * pageSize （页长，页面第一次加载传3）
     * token （java内容平台生成的token）
     * strategyCity(分区 )
     * isHot (是否热门 0是 1不是 )
     * isTopic (是否专题 0是 1不是 )
     * strategyTopic(专题 )
     * strategyType  (攻略类型 )
     * strategyName //攻略名字
     *  strategyLevel //攻略级别
     *  height //海拔参考
     * **/
    @GET("/strategy/queryAllStrategyByParams")
    Flowable<RespResult<List<Strategy>>> queryAllStrategyByParamsHome(@QueryMap Map<String, String> params);


    /**
     * 根据唯一id查询攻略详情
     * token
     *
     * @return
     */
    @GET("/strategy/queryByStrategyId")
    Flowable<RespResult<StrategyDetail>> queryByStrategyId(@QueryMap Map<String, String> params);

    /*** 判断营地是否收藏
     * token
     * lifeId
     * **/
    @FormUrlEncoded
    @POST("/life/queryIsFavored")
    Flowable<RespResult<FavorStatus>> queryLifeIsFavored(@FieldMap Map<String, String> params);

    /*** 判断足迹是否收藏
     * token
     * trackId
     * **/
    @FormUrlEncoded
    @POST("/track/queryIsFavored")
    Flowable<RespResult<CheckFavor>> trackQueryIsFavored(@FieldMap Map<String, String> params);

    /*** 发现首页搜索栏模糊查询标签
     *strategyTopic//攻略标签
     * strategyCity//攻略城市
     *longitude //经度
     *latitude //纬度
     * **/
    @GET("/strategy/queryLikeTitle")
    Flowable<RespResult<SearchResult>> queryLikeTitle(@QueryMap Map<String, String> params);

    /**
     * 查询附近攻略
     *latitude//纬度
     * longitude//经度
     * strategyType 攻略类别
     *
     * @return
     */
    @GET("/strategy/querySurroundingStrategy")
    Flowable<RespResult<List<MapStrategy>>> querySurroundingStrategy(@QueryMap Map<String, String> params);

    /**
     * 第三方登录
     * openId
     * accountType
     * registerId
     * platform
     */
    @FormUrlEncoded
    @POST("/api/auth/oauth")
    Flowable<RespResult<TokenInfo>> thirdLogin(@FieldMap Map<String, String> params);

    /**
     * 获取个人打卡记录列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/queryPersonalCheckPointRecordList")
    Flowable<RespResult<List<ClockCircleBean>>> queryPersonalCheckPointRecordList(@FieldMap Map<String, String> params);


    /**
     * 创建打卡记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/createCheckPointRecord")
    Flowable<RespResult<String>> createCheckPointRecord(@FieldMap Map<String, String> params);

    /**
     * 查询指定景点的所有打卡圈子信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/queryCheckPointRecordCircle")
    Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordCircle(@FieldMap Map<String, String> params);

    /**
     * 查询指定景区的圈子记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/queryCheckPointRecordById")
    Flowable<RespResult<List<ClockCircleBean>>> queryCheckPointRecordById(@FieldMap Map<String, String> params);


    /**
     * 修改景区打卡记录（点赞，回复）
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/updateCheckPointRecord")
    Flowable<RespResult<String>> updateCheckPointRecord(@FieldMap Map<String, String> params);

    /**
     * 景区打卡圈子评论详情获取
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/comment/queryCommentByObjectId")
    Flowable<RespResult<List<Comment>>> queryCommentByObjectId(@FieldMap Map<String, String> params);


    /**
     * 评论点赞/收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/comment/favorComment")
    Flowable<RespResult> favorComment(@FieldMap Map<String, String> params);

    /**
     * 删除打卡记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/checkpoint/deleteCheckPointRecordById")
    Flowable<RespResult<String>> deleteCheckPointRecordById(@FieldMap Map<String, String> params);


    /**
     * 生成轨迹消息
     * traceInfo字段是拼接的字符串，用逗号分隔每个id
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/track/createTrack")
    Flowable<RespResult<TraceIdInfo>> createTrackAllInfo(@FieldMap Map<String, String> params);


    /**
     * 查询用户的足迹收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/track/queryTrackFavorByUserId")
    Flowable<BaseObjectBean<String>> queryTrackFavorByUserId(@FieldMap Map<String, String> params);

    /**
     * 查询用户攻略收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/strategy/queryStrategyFavorByUserId")
    Flowable<BaseObjectBean<List<Strategy>>> queryStrategyFavorByUserId(@FieldMap Map<String, String> params);
    /**
     * 查询用户的生活服务收藏
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/life/queryLifeFavorByUserId")
    Flowable<BaseObjectBean<List<LifeServe>>> queryLifeFavorByUserId(@FieldMap Map<String, String> params);

    /**
     * 通过openId和unionId查询是否已经绑定手机号
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/judgeOpenIdIsBound")
    Flowable<BaseObjectBean<String>> isBound(@FieldMap Map<String, String> params);

    /**
     * 获取绑定账号验证码
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/getVerifyCodeForBind")
    Flowable<BaseObjectBean<String>> getVerifyCodeForBind(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号到微信
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/bindPhoneToOpenId")
    Flowable<BaseObjectBean<UserInfo>> bindPhoneToOpenId(@FieldMap Map<String, String> params);

    /**
     * 添加分享
     *
     * @param params
     * @return
     */
    @POST("/track/shareTrack")
    Flowable<RespResult> shareTrace(@QueryMap Map<String, String> params);

    /**
     * 获取打卡点，当前位置附近的所有打卡点
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/scenic/querySurroundingScenic")
    Flowable<RespResult<List<RoundingScenicBean>>> querySurroundingScenic(@FieldMap Map<String, String> params);


    /**
     * 查询打卡点，根据id
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/scenic/queryScenicById")
    Flowable<RespResult<ScenicBean>> queryScenicById(@FieldMap Map<String, String> params);

    /**
     * 查询打卡点分类，查询属于哪个景区
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/scenicCategory/queryScenicCategoryCountList")
    Flowable<RespResult<List<CateGoryBean>>> queryScenicCategoryCountList(@FieldMap Map<String, String> params);

    /**
     * Parameters go into the URL query string; an empty map sends the bare path with no query at
     * all.
     */
    @GET("/banner/queryAllBannerByParams")
    Flowable<RespResult<List<Banner>>> queryAllBannerByParams(@QueryMap Map<String, String> params);

    /**
     * Strategy counterpart of /life/queryIsFavored and /track/queryIsFavored. It shares the
     * CheckFavor result type with trackQueryIsFavored, while queryLifeIsFavored parses into
     * FavorStatus, so the three are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/strategy/queryIsFavored")
    Flowable<RespResult<CheckFavor>> queryIsFavored(@FieldMap Map<String, String> params);

    /**
     * 模拟https请求
     *
     * @return
     */

    @GET("https://test-host.example/test/func/hello")
    Flowable<String> getHttpsTest(@QueryMap Map<String, String> params);

    /**
     * 获取微信授权token
     * @return
     */

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Flowable<JSONObject> getAccessToken(@Query("appid") String appId,
                                        @Query("secret") String secret,
                                        @Query("code") String code,
                                        @Query("grant_type") String type);

    /**
     * 足迹点赞接口
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/behavior/doBehavior")
    Flowable<RespResult<String>> followClock(@FieldMap Map<String, String> params);

    /**
     * 获取附近的打卡点
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/scenic/queryNearlyScenic")
    Flowable<RespResult<List<RoundingScenicBean>>> queryNearlyScenic(@FieldMap Map<String, String> params);

    /**
     * 获取用户成就
     * @param params
     * @return
     */
    @GET("/track/getPersonalAchievement")
    Flowable<RespResult<Achevement>> getPersonalAchievement(@QueryMap Map<String, String> params);
}
