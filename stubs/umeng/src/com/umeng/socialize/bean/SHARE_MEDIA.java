// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by any registry): the share
// platforms the app lists.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("wechat"),
    WEIXIN_CIRCLE("wxcircle"),
    QQ("qq"),
    QZONE("qzone");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    /** A share-board entry for this platform (keyword = platform name). */
    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(mName, this);
    }
}
