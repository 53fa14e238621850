/*
 * Binds each Comment to an item_comment row with nickname, content, time, a like counter and a
 * round avatar. showCommentZan decides whether the counter is shown, and a tap on it goes to the
 * listener set through setOnItemClickListener, together with that row's TextView, so the caller
 * can update it in place. Avatar paths that do not start with http get the WebUrl.QINIU_URL base
 * before Glide loads them.
 */
package com.talrorio.talrorio.module.comment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huanxiao.base.ui.adapter.base.BaseViewHolder;
import com.huanxiao.base.ui.adapter.base.QuickRecyclerAdapter;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.module.comment.bean.Comment;
import com.talrorio.talrorio.module.strategy.bean.Strategy;

import java.util.List;

public class CommentAdapter extends QuickRecyclerAdapter<Comment> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * True by default; a change affects only rows bound after the call.
     */
    private boolean showCommentZan = true;

    public CommentAdapter(Context context, List<Comment> data) {
        super(context, R.layout.item_comment, data);
    }

    public void setShowCommentZan(boolean showCommentZan) {
        this.showCommentZan = showCommentZan;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Comment item, int position) {
        holder.<TextView>getView(R.id.tv_nickname).setText(item.getFromNickname());
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        holder.<TextView>getView(R.id.tv_content).setText(item.getContent());
        holder.<TextView>getView(R.id.tv_time).setText(item.getCommentTime());
        final TextView tvFavor = holder.getView(R.id.tv_favor_number);
        if (showCommentZan) {
            tvFavor.setVisibility(View.VISIBLE);
            // isFavored 0 picks the empty icon; any other value picks the filled one.
            Drawable drawable = item.getIsFavored() == 0 ? mContext.getResources().getDrawable(R.drawable.ic_favor) : mContext.getResources().getDrawable(R.drawable.ic_favor_has);
            tvFavor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // The count is followed by three spaces, which set it apart from the icon drawn on its
            // right.
            tvFavor.setText(item.getFavorNumber() + "   ");
            tvFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bound item and this row's TextView, so the handler can redraw
                    // just this counter.
                    onItemClickListener.onFavorClick(item, tvFavor);
                }
            });
        } else {
            // GONE, so the hidden counter takes no space in the row.
            tvFavor.setVisibility(View.GONE);
        }
        String url = item.getFromAvatarUrl();
        RequestOptions options = new RequestOptions();
        // The head drawable is shown while loading, for a null url and on error; circleCrop after
        // centerCrop gives a round avatar.
        options
                .placeholder(R.drawable.head)
                .fallback(R.drawable.head)
                .error(R.drawable.head)
                .centerCrop()
                .circleCrop();
        // A relative path such as "a/b.jpg" becomes WebUrl.QINIU_URL + "a/b.jpg"; full http or
        // https urls, null and empty values are left as they are.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = WebUrl.QINIU_URL + url;
        }
        Glide.with(mContext).load(url).apply(options).into(ivAvatar);
    }

    /**
     * Callback interface; StrategyCommentActivity implements it in refreshListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion, Strategy strategy);

        void onFavorClick(Comment comment, TextView tvFavor);
    }

}
