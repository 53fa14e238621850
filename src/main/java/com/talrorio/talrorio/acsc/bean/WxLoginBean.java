package com.talrorio.talrorio.acsc.bean;

/**
 * The two fields LoginActivity reads from the WeChat sns/oauth2/access_token reply (Gson-mapped).
 */
public class WxLoginBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
