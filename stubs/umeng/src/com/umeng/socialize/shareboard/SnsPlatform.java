// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by any registry): one entry of
// the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public String mKeyword;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String keyword, SHARE_MEDIA platform) {
        mKeyword = keyword;
        mPlatform = platform;
    }
}
