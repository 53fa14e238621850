/*
 * Maps a circle id string to a display label, a text color, a circle background drawable and a
 * mark drawable resource id, all fixed once in the constructor and read through getters. Ids fall
 * into color groups: "1" to "3" red, "5" and "10" pink, "4", "6" and "7" purple, "8" and "11"
 * blue, "9", "12" and "13" the yellow resources, "14" red with its own mark, and any other id gray
 * with an empty label. Colors and drawables are loaded through BaseApplication.getInstance(), so
 * the application instance must exist before a tag is built.
 */
package com.talrorio.talrorio.acsc.bean;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.BaseApplication;

public class CircleTag {
    private String id;
    private String tag;
    private int color;
    private Drawable background;
    /**
     * Drawable resource id, not a loaded drawable; callers still have to resolve it themselves.
     */
    private int markId;

    public int getMarkId() {
        return markId;
    }

    public String getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A null id throws NullPointerException at the switch, because a Java switch on a String calls
     * hashCode on it.
     */
    public CircleTag(String id) {
        this.id = id;
        // Cases fall through on purpose: setTagIfUnset keeps only the first tag set
        switch (id) {
            case "1":
                setTagIfUnset("亲子");
            case "2":
                setTagIfUnset("家庭");
            case "3":
                setTagIfUnset("情侣");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_FF4D4F);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_red_circle);
                this.markId = R.drawable.love_red;
                break;
            case "5":
                setTagIfUnset("闺蜜");
            case "10":
                setTagIfUnset("私密");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_FE759C);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_pink_circle);
                this.markId = R.drawable.love_pink;
                break;
            case "4":
                setTagIfUnset("好友");
            case "6":
                setTagIfUnset("同事");
            case "7":
                setTagIfUnset("同学");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_C48BEC);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_purple_circle);
                this.markId = R.drawable.love_purple;
                break;
            case "8":
                setTagIfUnset("孤家寡人");
            case "11":
                setTagIfUnset("宠物旅行");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_4B93F6);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_blue_circle);
                this.markId = R.drawable.love_blue;
                break;
            case "9":
                setTagIfUnset("公司");
            case "12":
                setTagIfUnset("团建");
            case "13":
                setTagIfUnset("工作");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_FF8C02);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_yellow_circle);
                this.markId = R.drawable.love_yellow;
                break;
            case "14":
                setTagIfUnset("红旅");
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_FF4D4F);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_red_circle);
                this.markId = R.drawable.icon_red_travel;
                break;
            // Ids outside "1" to "14", such as "" or "15", land here; tag becomes an empty string
            // rather than staying null.
            default:
                this.tag = "";
                this.color = ContextCompat.getColor(BaseApplication.getInstance(), R.color.text_999999);
                this.background = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.shape_gray_circle);
                this.markId = R.drawable.love_n;
        }
    }

    /**
     * Assigns only when tag is null or empty; on a fresh object the first call in a fall-through
     * chain always wins.
     */
    private void setTagIfUnset(String tag) {
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = tag;
        }
    }
}
