/*
 * Builds the request-parameter maps for the app's network calls. Each static builder puts its
 * arguments into a fresh HashMap under the server's key names, turning numbers and times into
 * text, and then passes the map to token. token adds the session token from Const.TOKEN when one
 * is set and returns whatever signMap returns, so every builder's map goes through the same final
 * step. Some builders read shared state instead of arguments: the stored userId from SPUtils, the
 * UserAccount singleton, the saved login phone and the AppConfig version. getDefaultRequestHeader
 * stands apart and builds a URL-encoded User-Agent header from device, app and screen details.
 */
package com.talrorio.talrorio.net;

import android.text.TextUtils;

import com.huanxiao.base.base.BaseParamManager;
import com.huanxiao.base.constant.Const;
import com.huanxiao.base.util.AppConfig;
import com.huanxiao.base.util.DisplayUtil;
import com.huanxiao.util.CtxHelper;
import com.huanxiao.util.DateHelper;
import com.huanxiao.util.SPHelper;
import com.huanxiao.util.StringHelper;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.utils.SPUtils;
import com.talrorio.talrorio.module.account.controller.UserAccount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and no fields. signMap is called unqualified with no static import, so
 * it comes from BaseParamManager.
 */
public class ParamManager extends BaseParamManager {

    /**
     * The captcha key is added only when verify is neither null nor "", since TextUtils.isEmpty
     * checks both. A login without a captcha therefore sends only phone and password, plus
     * whatever token adds.
     */
    public static Map<String, String> loginParam(String phone, String password, String verify) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("password", password);
        if(!TextUtils.isEmpty(verify)){
            param.put("captcha", verify);
        }
        return token(param);
    }

    /**
     * userId is always put, even when null. content and imageUrl are left out when empty, so the
     * server sees a missing key rather than a blank value.
     */
    public static Map<String,String> feedParam(String photo, String userId,String content){
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        if(StringHelper.isNotEmpty(content)){
            param.put("content",content);
        }
        if(StringHelper.isNotEmpty(photo)){
            param.put("imageUrl",photo);
        }
        return token(param);
    }

    public static Map<String, String> traceInfoParam(String type) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("infoType", type);
        return token(param);
    }

    public static Map<String, String> getSmscodeParam(String phone) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        return token(param);
    }

    public static Map<String, String> register(String phone, String verifyCode, String password) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("verifyCode", verifyCode);
        param.put("password", password);
        return token(param);
    }

    public static Map<String, String> resetPassword(String phone, String verifyCode, String newPassword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("verifyCode", verifyCode);
        param.put("newPassword", newPassword);
        return token(param);
    }

    public static Map<String, String> changePswd(String oldPassword, String newPassword) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("oldPassword", oldPassword);
        param.put("newPassword", newPassword);
        return token(param);
    }

    /**
     * Uses the same captcha rule as loginParam, and the name goes under the realName key.
     */
    public static Map<String, String> certification( String name, String idNumber ,String verify) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("realName", name);
        param.put("idNumber", idNumber);
        if(!TextUtils.isEmpty(verify)){
            param.put("captcha", verify);
        }
        return token(param);
    }

    /**
     * The keys keep the snake_case spelling of the arguments, unlike the camelCase keys used by
     * the other builders.
     */
    public static Map<String, String> thirdLogin(String app_id, String open_id, String from_key) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("app_id", app_id);
        param.put("open_id", open_id);
        param.put("from_key", from_key);
        return token(param);
    }

    /**
     * The code goes under "verify", not "verifyCode" as in register. authToken is sent as "merge"
     * only when it is non-empty.
     */
    public static Map<String, String> authVerifyPhone(String phone, String verifyCode, String authToken) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("verify", verifyCode);
        if (!TextUtils.isEmpty(authToken)) {
            param.put("merge", authToken);
        }
        return token(param);
    }

    public static Map<String, String> getUserInfoParam(String phone) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        return token(param);
    }

    /**
     * 上传轨迹信息
     *
     * @param distance
     * @param nickname
     * @param startLongitude
     * @param startLatitude
     * @param endLongitude
     * @param endLatitude
     * @param startTime
     * @param endTime
     * @param startAddress
     * @param endAddress
     * @param title
     * @param trackMoveRecords
     * @param trackPhotoRecords
     */
    public static Map<String, String> uploadTrack(String distance,
                                           String nickname,
                                           double startLongitude,
                                           double startLatitude,
                                           double endLongitude,
                                           double endLatitude,
                                           long startTime,
                                           long endTime,
                                           String startAddress,
                                           String endAddress,
                                           String title,
                                           String trackMoveRecords,
                                           String trackPhotoRecords) {
        // userId comes from SPUtils storage, not from an argument. Each double becomes text
        // through Double.toString: 116.397 gives "116.397", but 0.00005 gives "5.0E-5".
        Map<String, String> param = new HashMap<String, String>();
        // String concatenation turns a null value into the text "null" in the address, title and
        // record fields below.
        param.put("userId", SPUtils.getStringData("userId"));
        param.put("distance", distance);
        // Only null gets the placeholder nickname. An empty string is sent unchanged.
        param.put("nickname", nickname == null ? "未设置" : nickname);
        param.put("startLongitude", "" + startLongitude);
        param.put("startLatitude", "" + startLatitude);
        param.put("endLongitude", "" + endLongitude);
        param.put("endLatitude", "" + endLatitude);
        // The long times are not sent raw. DateHelper.convert turns each one into text in the
        // pattern yyyy-MM-dd HH:mm:ss.
        param.put("startTime", DateHelper.convert(startTime, "yyyy-MM-dd HH:mm:ss"));
        param.put("endTime", DateHelper.convert(endTime, "yyyy-MM-dd HH:mm:ss"));
        param.put("startAddress", "" + startAddress);
        param.put("endAddress", "" + endAddress);
        param.put("title", "" + title);
        param.put("trackMoveRecords", "" + trackMoveRecords);
        param.put("trackPhotoRecords", "" + trackPhotoRecords);
        return token(param);
    }

    /**
     * page and length are boxed Integers, so page 2 and length 20 become "2" and "20", and a null
     * becomes the text "null".
     */
    public static Map<String, String> queryList(String userId, Integer page, Integer length) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("page", "" + page);
        param.put("length", "" + length);
        return token(param);
    }

    public static Map<String, String> queryBytrackId(String trackId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("trackId", trackId);
        return token(param);
    }

    public static Map<String, String> querySubCategory(String categoryId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("categoryId", categoryId);
        return token(param);
    }

    /**
     * categoryId and subCategoryIds are checked only for null, so "" is still sent as an empty
     * value. Prefixing "" to a non-null String leaves its text unchanged. A distance of 5 becomes
     * "5.0".
     */
    public static Map<String, String> queryAllLifeByParams(int page, int length, final double latitude, final double longitude, String categoryId, String subCategoryIds, double distance) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", "" + page);
        param.put("length", "" + length);

        param.put("longitude", "" + longitude);
        param.put("latitude", "" + latitude);
        if (subCategoryIds != null) {
            param.put("subCategoryIds", "" + subCategoryIds);
        }
        if (categoryId != null) {
            param.put("categoryId", "" + categoryId);
        }
        param.put("queryFrom", "1");
        param.put("distance", "" + distance);
        return token(param);
    }

    public static Map<String, String> querySurroundingStrategy(double longitude, double latitude, double distance) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("longitude", "" + longitude);
        param.put("latitude", "" + latitude);
        // The radius is doubled before sending: a distance of 1.5 goes out as "3.0", and 0 goes
        // out as "0.0".
        param.put("distance", "" + distance * 2);
        return token(param);
    }

    public static Map<String, String> queryLikeTitle(String title) {
        Map<String, String> param = new HashMap<String, String>();
        // Concatenation sends a null title as the text "null", not as a missing key.
        param.put("title", "" + title);
        return token(param);
    }

    public static Map<String, String> queryByLifeId(String lifeId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeId", lifeId);
        // queryFrom is the fixed "1", the same value queryAllLifeByParams and
        // queryAllBannerByParams send.
        param.put("queryFrom","1");
        return token(param);
    }

    /**
     * lifeId and lifeName are always put. userId, the nickname taken from from_name, and toUserId
     * are put only when non-empty.
     */
    public static Map<String, String> favorLife(String lifeId,String lifeName,String userId,String from_name,String to_user_id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeId", lifeId);
        param.put("lifeName",lifeName);
        if(StringHelper.isNotEmpty(userId)){
            param.put("userId",userId);
        }
        if(StringHelper.isNotEmpty(from_name)) {
            param.put("nickname", from_name);
        }
        if(StringHelper.isNotEmpty(to_user_id)){
            param.put("toUserId",to_user_id);
        }
        return token(param);
    }

    public static Map<String, String> isFavord(String userId, String lifeId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lifeId", lifeId);
        param.put("userId",userId);
        return token(param);
    }

    /**
     * 发布小记
     *
     * @param description
     * @param latitude
     * @param longitude
     * @param imageUrl
     * @param categoryId
     * @param address
     */
    public static Map<String, String> putLifeParam(String description, double latitude, double longitude, String imageUrl, String categoryId, String address) {
        // userId comes from SPUtils and nickname from the UserAccount singleton, not from
        // arguments. description, categoryId and address are put even when null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("description", description);
        param.put("longitude", "" + longitude);
        param.put("latitude", "" + latitude);
        param.put("categoryId", categoryId);
        if (StringHelper.isNotEmpty(imageUrl)) {
            // 去掉末尾的分隔符
            param.put("imageUrl", "" + imageUrl.substring(0,imageUrl.length()-1));
        }
        param.put("userId", SPUtils.getStringData("userId"));
        param.put("nickname", UserAccount.getInstance().getNickname());
        param.put("address", address);
        return token(param);
    }

    public static Map<String, String> favorParam(String userId, String strategyId, String nickname) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("strategyId", strategyId);
        param.put("nickname", nickname);
        return token(param);
    }

    public static Map<String, String> shareParam(String trackId, String userId, int type) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("trackId", trackId);
        // The int type is sent as decimal text, so 3 becomes "3".
        param.put("type", type + "");
        return token(param);
    }

    /**
     * Follows the same pattern as favorLife. userId and trackId are always sent, while the title,
     * the nickname from fromUserName, and toUserId are sent only when non-empty.
     */
    public static Map<String, String> favorTrackParam(String userId, String trackId, String trackTitle, String fromUserName,String toUserId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("trackId", trackId);
        if (StringHelper.isNotEmpty(trackTitle)) {
            param.put("trackTitle", trackTitle);
        }
        if(StringHelper.isNotEmpty(fromUserName)){
            param.put("nickname", fromUserName);
        }
        if(StringHelper.isNotEmpty(toUserId)){
            param.put("toUserId",toUserId);
        }
        return token(param);
    }

    public static Map<String, String> cityParam(String provinceCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("provinceCode", provinceCode);
        return token(param);
    }

    /**
     * page and length are already strings and are passed through unchanged. userId is added only
     * when uid is non-empty.
     */
    public static Map<String, String> commentlistParam(String objectId, String type, String uid, String page, String length) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("objectId", objectId);
        param.put("objectType", type);
        if (StringHelper.isNotEmpty(uid))
            param.put("userId", uid);
        param.put("page", page);
        param.put("length", length);
        return token(param);
    }

    /**
     * The arguments are renamed for the server: targetId becomes objectId, text becomes content,
     * uid becomes fromUserId and type becomes commentType. Only toUserId is optional; all the
     * other keys are put even when null.
     */
    public static Map<String, String> comment(String targetId, String objectType, String title, String owner, String text,String uid,String type,String toUid) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("objectId", targetId);
        param.put("objectType", objectType);
        param.put("title",title);
        param.put("owner",owner);
        if(StringHelper.isNotEmpty(toUid)){
            param.put("toUserId",toUid);
        }
        param.put("content", text);
        param.put("fromUserId", uid);
        param.put("commentType",type);
        return token(param);
    }

    public static Map<String, String> favorComment(String commentId, String fromUserId, String fromNickname, String toUserId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("commentId", commentId);
        // toUserId, the comment's author, is sent only when non-empty.
        if(StringHelper.isNotEmpty(toUserId)){
            param.put("toUserId",toUserId);
        }
        param.put("fromUserId", fromUserId);
        param.put("fromNickname", fromNickname);
        return token(param);
    }


    /**
     * The page size is fixed at 10 here, and page 3 is sent as "3".
     */
    public static Map<String, String> strategyParam(int page, String provinceCode, String cityCode, String topicId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("length", "10");
        // Each filter is sent only when non-empty.
        if (StringHelper.isNotEmpty(provinceCode))
            param.put("provinceCode", provinceCode);

        if (StringHelper.isNotEmpty(cityCode))
            param.put("cityCode", cityCode);

        if(StringHelper.isNotEmpty(topicId))
            param.put("topicId",topicId);

        return token(param);
    }

    /**
     * The page size is fixed at 20, unlike the 10 used by strategyParam.
     */
    public static Map<String, String> pageParam(int page) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", "" + page);
        param.put("length", "20");
        return token(param);
    }


    public static Map<String, String> userIdParam(String userId) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("userId", userId);
        return token(param);
    }

    /**
     * Starts from an empty map, so the result holds only what token and signMap add.
     */
    public static Map<String, String> onlyTokenParam() {
        return token(new HashMap<String, String>());
    }


    public static Map<String, String> queryAllBannerByParams(Integer positionType) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("length", "1000");//轮播条数限制为1000
        param.put("page", "1");
        // positionType is a boxed Integer, so a null becomes the text "null". The status and
        // queryFrom values are fixed at "1".
        param.put("position", "" + positionType);
        param.put("queryFrom", "1");
        param.put("status", "1");
        return token(param);
    }

    public static Map<String, String> updateUser(String nickname, String gender,
                                          String idCard, String signature, String avatarUrl, String coverUrl) {
        Map<String, String> param = new HashMap<String, String>();
        // The phone comes from the current user's info, or from the login phone while no info is
        // cached. The other fields are sent only when non-empty, so they can't be cleared by
        // passing "".
        param.put("phone", UserAccount.getInstance().getUserInfo() != null
                ? UserAccount.getInstance().getUserInfo().getPhone() : SPHelper.get("sp_login_phone", ""));
        if (!TextUtils.isEmpty(nickname)) {
            param.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(gender)) {
            param.put("gender", gender);
        }
        if (!TextUtils.isEmpty(idCard)) {
            param.put("idCard", idCard == null ? "" : idCard);
        }
        if (!TextUtils.isEmpty(signature)) {
            param.put("signature", signature == null ? "" : signature);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            param.put("coverUrl", coverUrl == null ? "" : coverUrl);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            param.put("avatarUrl", avatarUrl == null ? "" : avatarUrl);
        }
        return token(param);
    }

    public static Map<String, String> strategyDetail(String strategyId) {
        Map<String, String> param = new HashMap<String, String>();
        // A null strategyId is sent as the text "null".
        param.put("strategyId", "" + strategyId);
        return token(param);
    }

    public static Map<String, String> CheckUpdate() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("a", "2");//platformType，固定为安卓
        // The version code is read from the AppConfig singleton and sent as decimal text.
        param.put("b", "" + AppConfig.getInstance().versionCode);
        return token(param);
    }

    /**
     * The photo value goes under the "portrait" key, unchanged and even when null.
     */
    public static Map<String, String> refreshHeadIcon(String photoIcon) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("portrait", photoIcon);
        return token(map);
    }
    
    // 添加token并签名
    public static Map<String, String> token(Map<String, String> param) {
        // A null map is accepted and replaced with an empty one, so token(null) behaves like
        // onlyTokenParam.
        if (param == null) {
            param = new HashMap<String, String>();
        }
        // When Const.TOKEN is null or "", no token key is added. Otherwise put overwrites any
        // "token" entry a builder may have set, and it changes the caller's map in place.
        if (!TextUtils.isEmpty(Const.TOKEN)) {
            param.put("token", Const.TOKEN);
        }
        // signMap runs last, after the token is put, so it receives the complete map.
        return signMap(param);
    }

    /**
     * Both keys are put even when their values are null or empty.
     */
    public static Map<String, String> feedbackParam(String feedback, String image_src) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("description", feedback);
        map.put("images", image_src);
        return token(map);
    }

    /**
     * The header map is returned directly and never goes through token or signMap.
     */
    public static Map<String, String> getDefaultRequestHeader() {
        Map<String, String> map = new HashMap<String, String>();
        StringBuffer sbUserAgent = new StringBuffer();
        // The parts are joined as model/maker; appName/versionName; platform androidVersion;
        // widthXheight/density. For example, a 1080 by 1920 screen contributes "1080X1920"
        // followed by "/" and the density.
        sbUserAgent.append(AppConfig.getPhoneModel()).append("/")
                .append(AppConfig.getManufacturer()).append("; ")
                .append(CtxHelper.getApp().getResources().getString(R.string.app_name)).append("/")
                .append(AppConfig.getInstance().versionName).append("; ")
                .append(AppConfig.getPlatform()).append(" ")
                .append(AppConfig.getAndroidVersion()).append("; ")
                .append(DisplayUtil.getScreenWidth() + "X" + DisplayUtil.getScreenHeight())
                .append("/").append(DisplayUtil.getScreenDensity());
        try {
            // URLEncoder form-encodes the whole string, so spaces become "+", "/" becomes "%2F"
            // and ";" becomes "%3B".
            map.put("User-Agent", URLEncoder.encode(sbUserAgent.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the stack trace is printed and the map is returned without
            // User-Agent, which leaves it empty.
            e.printStackTrace();
        }
        return map;
    }
}
