/*
 * Grid adapter for picked images with an "add" cell: setData copies the given URIs and, while
 * there are fewer than numMax, appends an empty URI as a placeholder, which onBindViewHolder
 * renders as the add button instead of a thumbnail. getItemCount caps what is shown at numMax,
 * getData and getStringData return the list without the placeholder, and taps on a thumbnail, the
 * add cell or a delete button go to the optional OnImageClickListener. Each cell's height is set
 * to the column width computed from the grid.
 */
package com.talrorio.talrorio.acsc.clock.imgpick;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrorio.talrorio.R;

import java.util.ArrayList;
import java.util.List;

public class ImageThumbAdapter extends RecyclerView.Adapter<ImageThumbAdapter.ViewHolder> {
    private List<Uri> data = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private OnImageClickListener imageClickListener;
    /**
     * Upper bound on visible cells and threshold for adding the placeholder; defaults to 5.
     */
    private int numMax = 5;

    public ImageThumbAdapter(List<Uri> data, GridLayoutManager gridLayoutManager) {

        this.setData(data);
        this.gridLayoutManager = gridLayoutManager;
    }

    public List<Uri> getData() {
        List<Uri> ans = new ArrayList<Uri>();
        ans.addAll(data);
        // Drops the last entry only when it is the empty placeholder, so a full list of numMax
        // URIs is returned whole.
        if (data.size()!=0 && TextUtils.isEmpty(data.get(data.size() - 1).toString())){
            ans.remove(data.size() - 1);
        }

        return ans;
    }
    public  ArrayList<String> getStringData(){
        ArrayList<String> ans=new ArrayList<String>();
        List<Uri> listuri = getData();
        if (listuri.size()>0 ){
            for (Uri uri : listuri) {
                ans.add(uri.toString());
            }

        }
        return ans;

    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_thumb, parent, false);
        ViewHolder viewHolder = new ViewHolder(item);
        //调整高度，根据用户屏幕宽度除以列数来的
        ViewGroup.LayoutParams itemViewLayoutParams = viewHolder.itemView.getLayoutParams();

        GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) item.getLayoutParams();
        // Example: grid width 1080, no grid margins, 4 spans, padding 5 and margin 5 give 1080 / 4
        // - 10 - 10 = 250 pixels. Division is integer, and the grid must already be laid out, or
        // its width reads 0.
        int width = (gridLayoutManager .getWidth() - gridLayoutParams.leftMargin - gridLayoutParams.rightMargin) /
                gridLayoutManager.getSpanCount() - viewHolder.itemView.getPaddingLeft()*2 - ((ViewGroup.MarginLayoutParams) itemViewLayoutParams).leftMargin*2;
        itemViewLayoutParams.height = width;

        return new ViewHolder(item);
    }

    @Override public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listeners below capture position and item as of this bind.
        final Uri item = data.get(position);
        final ImageView img = holder.img;
        final ImageView imgAdd = holder.imgAdd;
        final ImageView imgDelete = holder.imgDelete;
        img.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(imageClickListener!=null) imageClickListener.onItemClick(position, item);
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (imageClickListener != null)
                    imageClickListener.onAddClick();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (imageClickListener != null) imageClickListener.onDeleteClick(position, item);
            }
        });

        // Only an empty URI in the last slot counts as the add cell; every other entry shows its
        // image and a delete button.
        if (position == data.size() - 1 && TextUtils.isEmpty(item.toString())) {
            imgAdd.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        } else {
            imgAdd.setVisibility(View.GONE);
            imgDelete.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_empty_zhihu).centerCrop();
            Glide.with(holder.itemView.getContext()).asBitmap().load(item).apply(options).into(img);

        }

    }

    @Override public int getItemCount() {
        // With numMax 5: three URIs become four entries (three thumbnails plus the add cell); five
        // URIs get no placeholder; seven URIs are stored but only the first five are shown.
        return Math.min(data.size(), numMax);
    }

    public void setNumMax(int numMax) {
        // Changing the limit does not re-run setData, so the placeholder decision uses the new
        // value only from the next addAll.
        this.numMax = numMax;
    }

    public void addAll(List<Uri> list) {
        setData(list);
        notifyDataSetChanged();
    }

    private void setData(List<Uri> list) {
        // A null list keeps the current data unchanged, so a null in the constructor leaves the
        // grid empty with no add cell.
        if (list == null) return;
        data.clear();
        data.addAll(list);
        if (data.size() < numMax) {
            data.add(Uri.parse(""));
        }
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        private ImageView imgAdd;

        private ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_item_adapter_thumb);
            imgDelete = itemView.findViewById(R.id.img_item_adapter_delete);
            imgAdd = itemView.findViewById(R.id.img_item_adapter_add);
        }
    }

    public interface OnImageClickListener {
        void onAddClick();
        void onDeleteClick(int position, Uri item);
        void onItemClick(int position, Uri item);
    }
}
