// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served by any registry): a
// RecyclerView whose LoadingListener hears onRefresh when the list is pulled down from its top (or
// setRefreshing(true) is called) and onLoadMore when scrolling stops with the last item shown.
// refreshComplete/loadMoreComplete end those states. No header or footer rows are added.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private float mLastY = -1;
    private float mPulled;
    private final int mTriggerDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** true starts a refresh (onRefresh is called); false ends a running one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefresh();
        } else {
            mRefreshing = false;
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingData = false;
    }

    private void startRefresh() {
        if (mLoadingListener != null && !mRefreshing) {
            mRefreshing = true;
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingData || mRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // A StaggeredGridLayoutManager never triggers a load-more in this stub, unlike
        // XRecyclerView, which also finds the last visible position for staggered grids.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = layoutManager.getItemCount();
        if (layoutManager.getChildCount() > 0 && count > 0 && last >= count - 1
                && count > layoutManager.getChildCount()) {
            mLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!canScrollVertically(-1) && (dy > 0 || mPulled > 0)) {
                    mPulled = Math.max(0, mPulled + dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                if (mPulled >= mTriggerDistance && !canScrollVertically(-1)) {
                    mPulled = 0;
                    startRefresh();
                }
                mPulled = 0;
                break;
            default:
                mLastY = -1;
                mPulled = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
