// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.common.bean;

/**
 * Banner of /banner/queryAllBannerByParams. type: 1 strategy, 2 life service, 3 web page.
 */
public class Banner {

    private String title;
    private String imageUrl;
    private int type;
    private String targetId;
    private String targetUrl;
    private int width;
    private int height;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
