package com.talrorio.talrorio.module.account.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The signed-in user's profile as Gson reads it from /user/login, /user/queryAllByPhone and
 * /user/bindPhoneToOpenId; each field comes from the JSON key of the same name. Serializable because
 * UserAccount keeps it in SPHelper under sp_user_info.
 */
public class UserInfo implements Serializable {
    @SerializedName("userId")
    private String userId;
    @SerializedName("token")
    private String token;
    @SerializedName("phone")
    private String phone;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Qiniu key; shown as QiniuManager.QINIU_URL followed by the key.
     */
    @SerializedName("avatarUrl")
    private String avatarUrl;
    /**
     * Qiniu key, like avatarUrl.
     */
    @SerializedName("coverUrl")
    private String coverUrl;
    /**
     * "1" is 男, any other value 女.
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("idCard")
    private String idCard;
    @SerializedName("signature")
    private String signature;
    /**
     * The traveller number, shown as "旅行者:" followed by the value.
     */
    @SerializedName("searchTraceId")
    private String searchTraceId;
    /**
     * "1" lets ClockInFragment show the draggable check-in marker.
     */
    @SerializedName("identity")
    private String identity;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSearchTraceId() {
        return searchTraceId;
    }

    public String getIdentity() {
        return identity;
    }
}
