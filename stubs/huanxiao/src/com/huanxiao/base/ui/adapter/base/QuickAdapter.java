// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.base.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list, one layout per item; subclasses fill the item in convert().
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper;
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            helper = new BaseAdapterHelper(convertView);
        } else {
            helper = (BaseAdapterHelper) convertView.getTag();
        }
        convert(helper, getItem(position));
        return convertView;
    }
}
