/*
 * Binds each ClockCircleBean to an item_clock_circle row: avatar, nickname, time, a title picture
 * with a horizontal strip of extra pictures, scenic and city labels, tags, content, like and
 * collect counts, and the share or owner controls. The type given to the constructor picks the row
 * style: 1 shows the delete and visibility controls and a "第N次" counter, any other value shows the
 * share control and a "#N次打卡" label. Tapping the like or collect icon goes through
 * clockFollowOrCollect, which posts to the server and, on success, updates the bean and rebinds
 * that row. Picture taps open ImageShowActivity over one list holding the title picture first and
 * the extra pictures after it. Delete and checkbox taps are passed on to the base adapter's child
 * click listener.
 */
package com.talrorio.talrorio.acsc.clock.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huanxiao.base.net.RespResult;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.acsc.base.WebUrl;
import com.talrorio.talrorio.acsc.bean.ClockCircleBean;
import com.talrorio.talrorio.acsc.clock.ClockRecordActivity;
import com.talrorio.talrorio.acsc.clock.ClockShareView;
import com.talrorio.talrorio.acsc.clock.imgpick.ImageShowActivity;
import com.talrorio.talrorio.acsc.net.RetrofitClient;
import com.talrorio.talrorio.acsc.net.RxScheduler;
import com.talrorio.talrorio.acsc.utils.GlideRoundImage;
import com.talrorio.talrorio.acsc.utils.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockCircleAdapter extends BaseQuickAdapter<ClockCircleBean, BaseViewHolder> {
    /**
     * Set once in the constructor and read on every bind: 1 selects the owner style, any other
     * value the public style.
     */
    private int type = 0;
    /**
     * Read only in convert, so a change affects only rows bound after it; while false, no comment
     * listener is attached during the bind.
     */
    private boolean canCommentClick = true;

    public void setCanCommentClick(boolean canCommentClick) {
        this.canCommentClick = canCommentClick;
    }

    /**
     * The list is handed to the base adapter, which calls convert for each visible position.
     */
    public ClockCircleAdapter(List<ClockCircleBean> data, int type) {
        super(R.layout.item_clock_circle, data);
        this.type = type;
    }

    /**
     * Runs on every bind, including recycled rows, so each view whose content or visibility
     * depends on the item is set in both branches of its check.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ClockCircleBean item) {

        String headImgUrl = item.getAvatarUrl();
        ImageView imgHead =  helper.getView(R.id.header);
        RequestOptions optionsHead=new RequestOptions()
                //加载的图片资源
                .placeholder(R.drawable.head)
                //图片加载失败显示
                .fallback(R.drawable.head)
                //使用错误占位图片
                .error(R.drawable.head)
                .centerCrop()
                .circleCrop();
        // Relative avatar paths get WebUrl.QINIU_URL in front, so "a/b.jpg" becomes QINIU_URL +
        // "a/b.jpg"; a value starting with "http" is kept, and an empty one reaches Glide
        // unchanged, where the head drawable options apply.
        if (!TextUtils.isEmpty(headImgUrl) && !item.getAvatarUrl().startsWith("http")) {
            headImgUrl = WebUrl.QINIU_URL+item.getAvatarUrl();
        }
        Glide.with(mContext)
                .load(headImgUrl)
                .apply(optionsHead)
                .into(imgHead);

        TextView textName = helper.getView(R.id.name);
        String userName = item.getNickname();
        if (TextUtils.isEmpty(userName)) {
            // Name shown when the nickname is empty or null.
            userName = "寻者";
        }
        textName.setText(userName);

        TextView textAddTime = helper.getView(R.id.add_time);
        textAddTime.setText(item.getAddTime());

        // The click listeners capture this list: index 0 is always the title picture and the extra
        // pictures follow in their given order.
        final ArrayList<String> allImages = new ArrayList<String>();
        String  titlePicUrl = item.getTitleImage();
        // getTitleImage must not be null here; the prefix rule is the same as for the avatar.
        if (titlePicUrl.startsWith("http")) {
            titlePicUrl = item.getTitleImage();
        } else {
            titlePicUrl = WebUrl.QINIU_URL + item.getTitleImage();
        }
        allImages.add(titlePicUrl);
        // An empty or missing getImageUrls() gives no other images.
        final List<String> imgs = TextUtils.isEmpty(item.getImageUrls()) ? new ArrayList<String>()
                : Arrays.asList(item.getImageUrls().split(","));
        //标题图片
        ImageView imgPic = helper.getView(R.id.iv_pic);
        // Title picture is rounded with GlideRoundImage(8); the extra pictures use 4.
        GlideRoundImage picRoundTransform = new GlideRoundImage(8);
        // Memory cache is skipped and only the transformed result is kept on disk; a failed load
        // shows the button_enable_text colour.
        RequestOptions optionsPic=new RequestOptions()
                //图片加载失败显示
                .fallback(R.color.button_enable_text)
                //使用错误占位图片
                .error(R.color.button_enable_text)
                .centerCrop()
                .transform(picRoundTransform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext)
                .load(titlePicUrl)
                .apply(optionsPic)
                .into(imgPic);
        // Opens the viewer on the title picture, index 0.
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage(0, allImages);
            }
        });
        //其他图片展示
        RecyclerView rvList = helper.getView(R.id.rv_list);

        // With imageUrls "a.jpg,b.jpg", allImages becomes [title, a.jpg, b.jpg] and the strip gets
        // a new OtherPicAdapter over the two extras on every bind.
        if (imgs != null && imgs.size() > 0) {
            allImages.addAll(imgs);
            OtherPicAdapter otherPicAdapter = new OtherPicAdapter(imgs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.setAdapter(otherPicAdapter);
            // A recycled row already has its spacing.
            if (rvList.getItemDecorationCount() == 0) {
                rvList.addItemDecoration(new OtherDecoration());
            }
            otherPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The strip index is shifted by one past the title picture, so tapping b.jpg
                    // at position 1 opens index 2.
                    showBigImage(position+1, allImages);
                }
            });
        } else {
            // Without an adapter the strip shows nothing left over from the record this row showed
            // before.
            rvList.setAdapter(null);
        }

        //打卡点名称
        String scenicName = item.getScenicName();
        LinearLayout lyItemScenicName = helper.getView(R.id.ly_item_scenic_name);
        // Shown only when the scenic name is non-empty, hidden otherwise.
        if (!TextUtils.isEmpty(scenicName)) {
            lyItemScenicName.setVisibility(View.VISIBLE);
            TextView tvItemClockName = helper.getView(R.id.tv_item_clock_scenic_name);
            tvItemClockName.setText(scenicName);
        } else {
            lyItemScenicName.setVisibility(View.GONE);
        }

        //打卡记录次数
        TextView tvClockTimes = helper.getView(R.id.tv_clock_times);
        //获取打卡第几次
        String times = item.getTimes();
        // Hidden when times is empty or "0"; times "3" shows "第3次" for type 1 and "#3次打卡"
        // otherwise.
        if (!TextUtils.isEmpty(times)&& !"0".equals(times)) {
            if(type==1){
                tvClockTimes.setText("第" + times + "次");
            }else {
                tvClockTimes.setText("#" + times + "次打卡");
            }
            tvClockTimes.setVisibility(View.VISIBLE);
        } else {
            tvClockTimes.setVisibility(View.GONE);
        }

        //标签列表
        String tag = item.getTags();
        // Tags come comma-separated, so "a,b" gives two chips in a horizontal list.
        if (!TextUtils.isEmpty(tag)) {
            //标签列表
            RecyclerView tagRv = helper.getView(R.id.rv_tags);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRv.setLayoutManager(manager);
            //标签数据
            List<String> tags = Arrays.asList(item.getTags().split(","));
            TagsAdapter tagsAdapter = new TagsAdapter(tags);
            tagRv.setAdapter(tagsAdapter);
        } else {
            // A recycled row must not keep the tags of the record it showed before.
            ((RecyclerView) helper.getView(R.id.rv_tags)).setAdapter(null);
        }

        TextView tvCityScenic = helper.getView(R.id.tv_name);
        String cityScenic = item.getCity();
        // Shows "city | scenic" when both are set and the city alone otherwise; without a city the
        // label is hidden even if a scenic name exists.
        if (!TextUtils.isEmpty(cityScenic)) {
            if (!TextUtils.isEmpty(scenicName)) {
                tvCityScenic.setText(cityScenic + " | " + item.getScenicName());
            } else {
                tvCityScenic.setText(cityScenic);
            }
            tvCityScenic.setVisibility(View.VISIBLE);
        } else {
            tvCityScenic.setVisibility(View.GONE);
        }

        //显示内容
        TextView contentInfo = helper.getView(R.id.content);
        contentInfo.setText(item.getContent());

        TextView tvZan = helper.getView(R.id.tv_zan);
        String zan = item.getFavorNumber();
        // The count string is shown as received; clockFollowOrCollect parses it as an int when it
        // adds one.
        tvZan.setText(zan);

        ImageView imgZan = helper.getView(R.id.img_zan);
        String isFavored = item.getIsFavored();
        // Only "1" selects good_pick; any other value, including null, selects good.
        if (!TextUtils.isEmpty(isFavored) && isFavored.equals("1")) {
            imgZan.setImageResource(R.drawable.good_pick);
        } else {
            imgZan.setImageResource(R.drawable.good);
        }

        // The position is read at tap time, so rows moved by later inserts or removals still
        // refresh the right index; "1" asks for a like.
        imgZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockFollowOrCollect(helper.getAdapterPosition(), item, "1");
            }
        });


        TextView tvCollect = helper.getView(R.id.tv_collect);
        String collect = item.getCollectNumber();
        tvCollect.setText(collect);

        ImageView imgCollect = helper.getView(R.id.img_collect);
        String isCollected = item.getIsCollected();
        // As for the like icon, only "1" selects collect2.
        if (!TextUtils.isEmpty(isCollected) && isCollected.equals("1")) {
            imgCollect.setImageResource(R.drawable.collect2);
        } else {
            imgCollect.setImageResource(R.drawable.collect3);
        }

        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" asks for a collect.
                clockFollowOrCollect(helper.getAdapterPosition(), item, "2");
            }
        });

        if (canCommentClick) {
            View commentLayout = helper.getView(R.id.ly_comment);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment(item);
                }
            });
        }

        final LinearLayout ll_share = helper.getView(R.id.ll_share);

        // A new ClockShareView holding this item is built on each bind and only shown on tap.
        final ClockShareView clockShareView = new ClockShareView(mContext, item);

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockShareView.show();
            }
        });

        LinearLayout ll_mine = helper.getView(R.id.ll_mine);
        LinearLayout ll_delete = helper.getView(R.id.ll_delete);
        CheckBox cb_show = helper.getView(R.id.cb_show);

        // Owner style hides share; public style hides the owner and delete controls.
        if(type==1){
            ll_mine.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.GONE);
        }else {
            ll_share.setVisibility(View.VISIBLE);
            ll_mine.setVisibility(View.GONE);
            ll_delete.setVisibility(View.GONE);
        }
        // Only "0" unchecks; any other value, including null, leaves the box checked.
        if("0".equals(item.getIsPublicRecord())){
            cb_show.setChecked(false);
        }else{
            cb_show.setChecked(true);
        }
        // Taps on these two views go to the listener set with setOnItemChildClickListener; this
        // adapter does nothing else with them.
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.cb_show);
    }

    /**
     * 展示大图
     */
    private void showBigImage(int position, ArrayList<String> resList) {
        // position indexes into resList, with 0 the title picture.
        ImageShowActivity.openImageShowActivity(mContext, resList, position);
    }

    /**
     * 点赞和收藏
     */
    private synchronized void clockFollowOrCollect(final int position, final ClockCircleBean item, final String behaviorType) {
        // The form sent to followClock carries the record id as objectId, objectType "5", the
        // behaviorType passed in, the stored "userId" as fromUserId and the record's owner as
        // toUserId.
        Map<String, String> followOrCollect = new HashMap<>();
        followOrCollect.put("objectId", item.getRecordId());
        followOrCollect.put("objectType", "5");
        followOrCollect.put("behaviorType", behaviorType);
        String fromUser = SPUtils.getStringData("userId");
        followOrCollect.put("fromUserId", fromUser);
        followOrCollect.put("toUserId", item.getUserId());
        // synchronized covers only building and subscribing; the reply is handled later in the
        // consumers below.
        RetrofitClient.getInstance().getApi().followClock(followOrCollect)
                .compose(RxScheduler.<RespResult<String>>Flo_io_main())
                .subscribe(new Consumer<RespResult<String>>() {
                    @Override
                    public void accept(RespResult<String> respResult) throws Exception {
                        String msg = respResult.getMessage();
                        // A non-zero code or any message is toasted; the local update below runs
                        // only for code 0 with no message, so a code-0 reply that has a message
                        // changes nothing locally.
                        if (respResult.getCode() != 0 || !TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                        }
                        if (respResult.getCode() == 0 && TextUtils.isEmpty(msg)) {
                            try {
                                // 刷新帖子
                                // The flag is set before the count is parsed. If the count is not
                                // an integer, the caught exception leaves the flag changed and
                                // setData is not called. A favorNumber of "12" becomes "13".
                                if (behaviorType.equals("1")) {
                                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                                    item.setIsFavored("1");
                                    int zan = Integer.valueOf(item.getFavorNumber());
                                    item.setFavorNumber((zan + 1) + "");
                                } else {
                                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                                    item.setIsCollected("1");
                                    int collect = Integer.valueOf(item.getCollectNumber());
                                    item.setCollectNumber((collect + 1) + "");
                                }
                                // setData puts the changed bean back at position and refreshes
                                // that row, so convert redraws the icon and the new count.
                                setData(position, item);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an error only the failure toast is shown and the bean keeps its old
                        // state.
                        Toast.makeText(mContext, behaviorType.equals("1") ? "点赞失败" : "收藏失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void comment(ClockCircleBean bean) {
        // Reached only from rows bound while canCommentClick was true.
        ClockRecordActivity.open(mContext, bean);
    }

    /**
     * 打卡分享
     */
    private void bindShareView(ClockCircleBean bean, View view) {

        // view must contain tv_share_clock_name, tv_share_clock_location, tv_share_clock_content,
        // rv_tags and rv_image.
        TextView tvShareClockName = view.findViewById(R.id.tv_share_clock_name);
        TextView tvShareClockLocation = view.findViewById(R.id.tv_share_clock_location);
        TextView tvShareClockContent = view.findViewById(R.id.tv_share_clock_content);

        RecyclerView rv_tags = view.findViewById(R.id.rv_tags);
        RecyclerView rvShowImgs = view.findViewById(R.id.rv_image);
        //打卡点名称
        String scenicName = bean.getScenicName();
        //打卡点：少林寺
        tvShareClockName.setText("打卡点：" + bean.getScenicName());

        // The location follows the same city and scenic rule as in convert.
        String cityScenic = bean.getCity();
        //城市 | 打卡点
        if (!TextUtils.isEmpty(cityScenic)) {
            if (!TextUtils.isEmpty(scenicName)) {
                tvShareClockLocation.setText(cityScenic + " | " + scenicName);
            } else {
                tvShareClockLocation.setText(cityScenic);
            }
            tvShareClockLocation.setVisibility(View.VISIBLE);
        } else {
            tvShareClockLocation.setVisibility(View.GONE);
        }

        //显示内容
        tvShareClockContent.setText(bean.getContent());

        String tag = bean.getTags();
        // Unlike convert, rv_tags is left as it was when there are no tags.
        if (!TextUtils.isEmpty(tag)) {
            //标签列表
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_tags.setLayoutManager(manager);
            //标签数据
            List<String> tags = Arrays.asList(bean.getTags().split(","));
            TagsAdapter tagsAdapter = new TagsAdapter(tags);
            rv_tags.setAdapter(tagsAdapter);
        }

        // The title picture comes first, then the extras; getTitleImage and getImageUrls must both
        // be non-null here.
        List<String> imgList = new ArrayList<>();
        String  titlePicUrl = bean.getTitleImage();
        if (titlePicUrl.startsWith("http")) {
            titlePicUrl = bean.getTitleImage();
        } else {
            titlePicUrl = WebUrl.QINIU_URL + bean.getTitleImage();
        }
        imgList.add(titlePicUrl);
        List<String> imgs = Arrays.asList(bean.getImageUrls().split(","));
        if(imgs!=null&&imgs.size()>0){
            imgList.addAll(imgs);
        }
        ClockShareImageAdapter clockShareImageAdapter = new ClockShareImageAdapter(imgList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // The pictures are stacked vertically, not in the horizontal strip used by convert.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShowImgs.setLayoutManager(manager);
        rvShowImgs.setAdapter(clockShareImageAdapter);
    }
}
