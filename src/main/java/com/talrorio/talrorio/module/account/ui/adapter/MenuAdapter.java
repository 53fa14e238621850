/*
 * Grid adapter for MenuFragment that shows one MenuInfo per cell. It reuses recycled cells through
 * a Holder in the view tag. getCount treats a null list as empty, and the item id is the position.
 */
package com.talrorio.talrorio.module.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorio.talrorio.R;
import com.talrorio.talrorio.module.account.bean.MenuInfo;

import java.util.List;

/**
 * Grid cells of MenuFragment: each MenuInfo's icon above its title, in list order.
 */
public class MenuAdapter extends BaseAdapter {

    private List<MenuInfo> menuList;
    /**
     * This context inflates every cell, unlike the sibling adapters, which take the parent's
     * context.
     */
    private Context context;

    public MenuAdapter(List<MenuInfo> menuList, Context context) {
        this.menuList = menuList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // attachToRoot is false, so the grid adds the cell itself while the parent's layout
            // params still apply.
            view = LayoutInflater.from(context).inflate(R.layout.item_icon_grid, viewGroup, false);
            holder.ivIcon = view.findViewById(R.id.iv_icon);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        MenuInfo info = menuList.get(position);
        // getIconRes must return a drawable resource id. Both the icon and the title are set on
        // every bind, so recycled cells show the current item.
        holder.ivIcon.setImageResource(info.getIconRes());
        holder.tvTitle.setText(info.getTitle());
        return view;
    }

    class Holder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
