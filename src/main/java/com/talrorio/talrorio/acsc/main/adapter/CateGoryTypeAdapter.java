/*
 * Shows one row per category, pairing how many round-data entries fall into that category with the
 * category's own count. setRoundData replaces those entries and redraws every row.
 */
package com.talrorio.talrorio.acsc.main.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.bean.CateGoryBean;
import com.talrorio.talrorio.acsc.bean.RoundingScenicBean;

import java.util.ArrayList;
import java.util.List;

public class CateGoryTypeAdapter extends BaseQuickAdapter<CateGoryBean, BaseViewHolder> {
    public CateGoryTypeAdapter(List<CateGoryBean> data) {
        super(R.layout.category_type_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryBean item) {
        String categoryId = item.getCategoryId();
        int dcount = 0;
        // An empty category id counts every entry; otherwise entries match on first category id.
        // For example, id "3" over entries with 3, 3 and 5 gives 2, shown as the name, two spaces,
        // "2/" and getCount().
        if (beans != null && beans.size() > 0) {
            if (TextUtils.isEmpty(categoryId)) {
                dcount = beans.size();
            } else {
                for (RoundingScenicBean b : beans) {
                    if (b.getFirstCategoryId().equals(categoryId)) dcount++;
                }
            }
        }
        String name = item.getCategoryName();
        String tname = TextUtils.isEmpty(name) ? "全部" : name;
        helper.setText(R.id.tv_category, tname + "  " + dcount + "/" + item.getCount());
    }

    /**
     * Null until setRoundData runs; while it is null or empty, every row shows 0.
     */
    List<RoundingScenicBean> beans;

    public synchronized void setRoundData(List<RoundingScenicBean> beans) {
        if (beans == null) beans = new ArrayList<>();
        List<RoundingScenicBean> b = new ArrayList<>();
        List<String> s = new ArrayList<>();
        // Keeps the first entry for each scenic id, so ids A, B, A leave two entries.
        for (RoundingScenicBean bean : beans) {
            String scenic = bean.getScenicId();
            if (s.size() == 0 || !s.contains(scenic)) {
                s.add(scenic);
                b.add(bean);
            }
        }
        if (this.beans != null) {
            this.beans.clear();
            this.beans = null;
        }
        this.beans = new ArrayList<>();
        this.beans.addAll(b);
        Log.d("lcb", beans.size() + ", b:" + this.beans.size() + ", s:" + s.size());
        // Every row is rebound because each count depends on the whole list.
        notifyDataSetChanged();
    }

}
