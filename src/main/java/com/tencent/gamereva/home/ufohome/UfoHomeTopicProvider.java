/*
 * Binds the viewType 7 row, a horizontally scrolling lane of game cards built from the item's
 * gameList. convert skips rows whose list is null. Otherwise setSubList installs a fresh
 * horizontal layout manager and inner GamerQuickAdapter, adds spacing once and hands the list
 * over. Each card shows cover, icon, name, heat count, status tags and a play button whose text,
 * enabled state and style all follow getPlayButtonText. Card and button taps are forwarded to
 * mOnTopicClickListener, which callers set through setOnTopicClickListener.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.ChannelConfig;
import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.ExtInfo;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.layout.GamerLinearLayoutManager;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;

import java.util.List;

public class UfoHomeTopicProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder>
        implements GamerNestedRv<GamerViewHolder> {

    /**
     * Null until set; both click handlers check it, so taps are ignored when no listener is
     * present.
     */
    public UfoHomeAdapter.OnTopicClickListener mOnTopicClickListener;

    public void setOnTopicClickListener(UfoHomeAdapter.OnTopicClickListener onTopicClickListener) {
        mOnTopicClickListener = onTopicClickListener;
    }

    /**
     * Overwritten on every setSubList call, so it refers to the inner adapter of the most recently
     * bound lane.
     */
    private GamerQuickAdapter<GameListBean, GamerViewHolder> mTopicAdapter;

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_home_try_fresh;
    }

    /**
     * This nested-list hook does nothing; the layout manager and adapter are installed on each
     * bind in setSubList instead.
     */
    @Override
    public void setupNestedRv(GamerViewHolder holder) {
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        super.convert(helper, item, position);
        final List<GameListBean> subList = item.getItemBean().gameList;
        // A null gameList leaves the lane with whatever adapter and data it had before, while an
        // empty list is still passed on.
        if (subList == null) {
            return;
        }
        setSubList(helper, subList, position);
    }

    @Override
    public void convertPayloads(GamerViewHolder helper, UfoHomeMultiItem item, int position, List<Object> payloads) {
        super.convertPayloads(helper, item, position, payloads);
        // A payload update only redraws this row's inner adapter rather than rebinding the lane.
        final ViewPagerRecyclerView rv = helper.getView(R.id.rv_card_lane);
        // The adapter is null when this row was never bound through setSubList, for example
        // because its gameList was null.
        if (rv.getAdapter() != null) {
            rv.getAdapter().notifyDataSetChanged();
        }
    }

    private void setSubList(GamerViewHolder helper, List<GameListBean> list, int position) {
        final Context context = helper.itemView.getContext();
        // Each bind installs a new layout manager and inner adapter on rv_card_lane, replacing
        // those left on a recycled row.
        final ViewPagerRecyclerView rv = helper.getView(R.id.rv_card_lane);
        // 0: 横向排列
        helper.setRecycleViewLayoutManager(R.id.rv_card_lane, new GamerLinearLayoutManager(context, 0, false) {

            @Override
            protected boolean onRangeItemsVisible(boolean onSCroll, int startPosition, int endPosition) {
                GULog.i("ufo", StringUtil.format("泳道可见位置(%d~%d)", startPosition, endPosition));
                // Reports the lane's visible card range to SceneRecorder each time this callback
                // runs.
                SceneRecorder.recordListVisibleRange(rv, startPosition, endPosition);
                return false;
            }
        })
                .setRecycleViewAdapter(R.id.rv_card_lane, mTopicAdapter = new GamerQuickAdapter<GameListBean, GamerViewHolder>(R.layout.item_home_topic_item) {

                    @Override
                    protected void convert(GamerViewHolder holder, GameListBean data) {
                        if (data == null) {
                            return;
                        }
                        // Scene id keyed by the card's position inside the lane, passed along with
                        // the cover load.
                        String SceneId = SceneRecorder.listAddFirstVisibleScene(rv, "scene.home.page.first.snapshoot", holder.getLayoutPosition());
                        // The exposure event fires on every bind of a card, so a card scrolled
                        // back into view sends it again.
                        TrackBuilder trackBuilder = new TrackBuilder("content_gameissue_show", "2");
                        trackBuilder.eventArg("game_id", "" + data.iGameID).eventArg("gm_game_id", "").track();

                        // A card tap sends only the view and the game.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnTopicClickListener != null) {
                                    mOnTopicClickListener.onItemClick(v, data);
                                }
                            }
                        });

                        boolean isGiveTime = false;//是否有角标图
                        ExtInfo extInfo = data.getExtInfo();
                        // The corner sign is used only when a small card icon URL is present. This
                        // local flag is separate from data.isGiveTime(), which drives
                        // give_time_tag.
                        if(extInfo != null
                                && data.getExtInfo().iconInfo != null
                                && !TextUtils.isEmpty(data.getExtInfo().iconInfo.smallCardUrl)) {
                            isGiveTime = true;
                        }
                        ZennoRioConfigBean zennoRioInfo = data.getZennoRioInfo();
                        boolean finalIsGiveTime = isGiveTime;
                        // Heat counts above 9999 go through StringUtil.formatNumber, so 9999
                        // itself shows as "9999". The game_pv and fps_60_tag flags are false while
                        // a corner sign is present or data.zennoRioInfo is null. Checked case by
                        // case against getPlayButtonText, the enabled condition, repeated for
                        // setClickable, is true exactly when the button reads 预约, 已预约 or 秒玩. It is
                        // false for 更新中 and 敬请期待.
                        holder.displayImageWithRoundCornerAndPlaceholder(context, R.id.game_cover, data.szGameCover,DisplayUtil.DP2PX(6), 12, R.mipmap.default_game_cover, SceneId)
                                .displayImage(context, R.id.game_icon, data.szGameIcon, 21)
                                .setText(R.id.game_name, data.szGameName)
                                .setText(R.id.game_pv, data.iLiveGameHotCnt > 9999 ? StringUtil.formatNumber(data.iLiveGameHotCnt) : data.iLiveGameHotCnt + "")
                                .setGone(R.id.vip_tag, data.zennoRioInfo != null && data.zennoRioInfo.iAllowUserType == 1)
                                .setGone(R.id.game_pv, data.zennoRioInfo != null && data.zennoRioInfo.iAllowUserType == 0 && data.iHighFrame == 0 && !finalIsGiveTime)
                                .setGone(R.id.fps_60_tag, data.zennoRioInfo != null && data.iHighFrame == 1 && !finalIsGiveTime)
                                .setGone(R.id.img_corner_sign, finalIsGiveTime)
                                .setGone(R.id.give_time_tag, data.isGiveTime())
                                .setEnabled(R.id.game_play, zennoRioInfo == null && ChannelConfig.allowDownload() && data.isAppointmentValid()
                                        || (zennoRioInfo != null && zennoRioInfo.iEnableStatus == 1)
                                        || (zennoRioInfo != null && ChannelConfig.allowDownload() && data.isAppointmentValid() && zennoRioInfo.iEnableStatus != 2))
                                .setClickable(R.id.game_play, zennoRioInfo == null && ChannelConfig.allowDownload() && data.isAppointmentValid()
                                        || (zennoRioInfo != null && zennoRioInfo.iEnableStatus == 1)
                                        || (zennoRioInfo != null && ChannelConfig.allowDownload() && data.isAppointmentValid() && zennoRioInfo.iEnableStatus != 2))
                                .setText(R.id.game_play, getPlayButtonText(data))
                                .setBackgroundColor(R.id.item_bg, UiThemeUtil.getColor(holder.itemView.getContext(), UfoColorSelector.getColorByPosition(holder.getLayoutPosition())))
                                .setText(R.id.game_tags, data.getShortTags())
                                .setOnClickListener(R.id.game_play, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnTopicClickListener != null) {
                                            // Passes the outer row position captured by
                                            // setSubList, not the card's position inside the lane.
                                            mOnTopicClickListener.onItemChildClick(v, data, position);
                                        }
                                    }
                                });

                        GUThemeButton guThemeButton = holder.itemView.findViewById(R.id.game_play);

                        // The five cases cover every string getPlayButtonText returns, so each
                        // bind sets a style: 10 for the enabled texts, 11 for 更新中 and 敬请期待.
                        switch (getPlayButtonText(data).toString()) {
                            case "预约":
                            case "已预约":
                            case "秒玩":
                                guThemeButton.setButtonStyle(10);
                                break;
                            case "更新中":
                            case "敬请期待":
                                guThemeButton.setButtonStyle(11);
                                break;
                        }

                        ImageView extIcon = holder.itemView.findViewById(R.id.img_corner_sign);
                        // Without a corner sign no image is loaded here, and img_corner_sign
                        // received a false flag above.
                        if (finalIsGiveTime) {
                            GUImageLoader.get().load(holder.itemView.getContext(), new GUImageLoader.Builder(data.getExtInfo().iconInfo.smallCardUrl).setFormat("webp").setQuality(0, 70), extIcon);
                        }
                    }
                });

        // Adding spacing only when none exists keeps a rebound lane from stacking another 10dp
        // decoration on each bind.
        if (rv.getItemDecorationCount() == 0) {
            helper.setRecycleViewItemDecoration(R.id.rv_card_lane, new GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(10)));
        }
        rv.limitLeft(true);
        rv.limitRight(true);
        // Data is handed over last, after the layout manager, adapter and decoration are in place.
        mTopicAdapter.setNewData(list);
    }

    /**
     * Picks the play button text from three inputs: whether zennoRioInfo exists, whether download
     * is allowed with a valid appointment, and iEnableStatus. Example: info present, download not
     * allowed and status 1 gives 秒玩. Info present, download allowed with a valid appointment and
     * status 2 gives 更新中, ahead of any appointment state.
     */
    private SpannableStringBuilder getPlayButtonText(GameListBean gameListBean) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        ZennoRioConfigBean zennoRioInfo = gameListBean.getZennoRioInfo();

        if (zennoRioInfo == null) {       //是否有云游
            if (ChannelConfig.allowDownload() && gameListBean.isAppointmentValid()) {
                if (gameListBean.isAppointed()) {
                    result.append("已预约");
                } else {
                    result.append("预约");
                }
            } else {
                result.append("敬请期待");
            }
        } else {
            if (ChannelConfig.allowDownload() && gameListBean.isAppointmentValid()) {
                if (zennoRioInfo.iEnableStatus == 2) {
                    result.append("更新中");
                } else {
                    if (gameListBean.isAppointed()) {
                        result.append("已预约");
                    } else {
                        result.append("预约");
                    }
                }
            } else {
                if (zennoRioInfo.iEnableStatus == 1) {    //显示秒玩（状态正常）
                    result.append("秒玩");
                } else if (zennoRioInfo.iEnableStatus == 2)//显示更新中（更新中）
                {
                    result.append("更新中");
                } else //其他状态显示 敬请期待
                {
                    result.append("敬请期待");
                }
            }

        }
        // The builder holds plain text only, with no spans attached.
        return result;

    }

}
