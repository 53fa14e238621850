/*
 * Defines the fixed set of eighteen point tags shown on the map, each with an id, a title and an
 * icon. iconMap builds that list from scratch, getTagInfoList uses it with the first tag
 * preselected, and getImageId looks an icon up by title. No list is cached, so each call gets
 * fresh TagInfo objects and changes to one list never reach another.
 */
package com.talrorio.talrorio.module.trace.util;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.trace.bean.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class PointConst {
    /**
     * Marks 停车场 (index 0) as selected. Only the returned copy changes, because iconMap builds a
     * new list.
     */
    public static List<TagInfo> getTagInfoList(){
        List<TagInfo> tagInfoList = iconMap();
        tagInfoList.get(0).setSelect(true);
        return tagInfoList;
    }

    /**
     * Ids run 1 to 18 in list order, so index equals id minus 1. Ids 1 and 2 share the ic_p_ting
     * icon.
     */
    public static List<TagInfo> iconMap(){
        List<TagInfo> tagInfoList = new ArrayList<>();
        tagInfoList.add(new TagInfo(1,"停车场", R.drawable.ic_p_ting));
        tagInfoList.add(new TagInfo(2,"景交车", R.drawable.ic_p_ting));
        tagInfoList.add(new TagInfo(3,"WC", R.drawable.ic_p_wc));
        tagInfoList.add(new TagInfo(4,"门票", R.drawable.ic_p_piao));
        tagInfoList.add(new TagInfo(5,"索道", R.drawable.ic_p_suo));
        tagInfoList.add(new TagInfo(6,"路口", R.drawable.ic_p_dao));
        tagInfoList.add(new TagInfo(7,"水源", R.drawable.ic_p_shui));
        tagInfoList.add(new TagInfo(8,"寺庙", R.drawable.ic_p_si));
        tagInfoList.add(new TagInfo(9,"玩乐", R.drawable.ic_p_wan));
        tagInfoList.add(new TagInfo(10,"店铺", R.drawable.ic_p_dian));
        tagInfoList.add(new TagInfo(11,"休息区", R.drawable.ic_p_xiu));
        tagInfoList.add(new TagInfo(12,"景点", R.drawable.ic_p_jing));
        tagInfoList.add(new TagInfo(13,"医院", R.drawable.ic_p_yi));
        tagInfoList.add(new TagInfo(14,"圆圈", R.drawable.ic_p_quan));
        tagInfoList.add(new TagInfo(15,"日出日落", R.drawable.ic_p_ri));
        tagInfoList.add(new TagInfo(16,"住宿", R.drawable.ic_p_zhu));
        tagInfoList.add(new TagInfo(17,"拍照", R.drawable.ic_p_zhao));
        tagInfoList.add(new TagInfo(18,"美景", R.drawable.ic_p_jing2));
        return tagInfoList;
    }

    /**
     * Linear search by exact title. iconMap is rebuilt on every loop check and every access, so a
     * lookup builds many lists. For example, "WC" matches at index 2 and returns ic_p_wc. A null
     * title throws.
     */
    public static int getImageId(String title){
        for(int i = 0; i < PointConst.iconMap().size(); i++){
            if(title.equals(PointConst.iconMap().get(i).getTitle())){
                return PointConst.iconMap().get(i).getImageId();
            }
        }
        // Unknown titles fall back to ic_p_jing2, the same icon used by 美景.
        return R.drawable.ic_p_jing2;
    }
}
