/*
 * Binds a video article card with the same title, cover, time and counters as the plain article
 * card. A tap on the video container is handed to an externally supplied listener as a
 * VideoPlayInfoBean. The volume control is registered as a child click for the adapter. A tap
 * elsewhere on the card opens the article's H5 page and sends the video variant of the GameSpeak
 * and tracking reports. Container taps only start playback after setOnVideoListener has supplied a
 * listener.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoAttentionInformationVideoProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {
    /**
     * Receives taps on the video container. It stays null until setOnVideoListener is called, and
     * while it is null those taps do nothing.
     */
    private UfoAttentionDetailAdapter.OnVideoClickListener mOnVideoClickListener;

    @Override
    public int viewType() {
        return UfoAttentionMultiItem.CARD_TYPE_INFORMATION_VIDEO;
    }

    @Override
    public int layout() {
        return R.layout.item_attention_information_video;
    }

    @Override
    public void convert(final GamerViewHolder helper, UfoAttentionMultiItem itemInfo, int position) {
        final UfoRecommendBean data = itemInfo.mInformation;
        // A missing dtTime is only logged with the item's ids. Binding still goes on.
        if (TextUtils.isEmpty(data.dtTime)){
            GULog.w("ufo", "异常的资讯数据：" + data.iID + ", " + data.iType + ", " + data.iSimpleArticleID);
        }
        // Unlike the plain article card, the time text is passed to setTextIfMatch with the
        // condition that dtTime is non-empty.
        helper.setText(R.id.message_content, data.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(
                        helper.itemView.getContext(),
                        R.id.message_avatar,
                        !TextUtils.isEmpty(data.szVideoCover) ? data.szVideoCover : (data.getImageList() != null && data.getImageList().size() > 0) ? data.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(6),
                        R.mipmap.default_banner_cover)
                .setTextIfMatch(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.dtTime), !TextUtils.isEmpty(data.dtTime))
                .setVisible(R.id.message_zan_num, data.iHeartCnt != 0)
                .setVisible(R.id.img_zan, data.iHeartCnt != 0)
                .setText(R.id.message_zan_num, data.iHeartCnt > 9999 ? StringUtil.formatNumber(data.iHeartCnt) : ("" + data.iHeartCnt))
                .setVisible(R.id.message_watch_num, data.iReadCnt != 0)
                .setVisible(R.id.img_watch, data.iReadCnt != 0)
                .setText(R.id.message_watch_num, data.iReadCnt > 9999 ? StringUtil.formatNumber(data.iReadCnt) : ("" + data.iReadCnt))
                .setImageLevel(R.id.img_zan, data.iHasHeart)
                .addOnClickListener(R.id.video_volume)
                .setOnClickListener(R.id.video_ufo_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback needs both a listener and a non-null video id. The game id is
                        // narrowed to int, and the article id is passed as a string.
                        if (mOnVideoClickListener != null && data.szVID != null) {
                            mOnVideoClickListener.onItemClick(
                                    new VideoPlayInfoBean(
                                            (int) data.iGameID,
                                            "" + data.iSimpleArticleID,
                                            data.szSimpleArticleTitle,
                                            data.szVID, data.docId, data.docBiz, data.iSourceType)
                            );
                        }
                    }
                });
        // GameSpeak gets content type 5 with the video id and consume 1, and content_click sends
        // extra2_info 0. The plain article card sends 2, 0 and 1 instead. The target page is the
        // same H5 article page.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.build(
                        UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage("" + data.iSimpleArticleID, "2"), "",
                                false))
                        .go(helper.itemView.getContext());
                //game_speak 上报
                // 视频任务上报
                GameSpeakReporter.build(String.valueOf(data.iSimpleArticleID), "5", "2", String.valueOf(data.iSourceType))
                        .gameId(String.valueOf(data.iGameID)).videoId(data.szVID).docBiz(data.docBiz).docId(data.docId).consume("1").report();
                //上报
                new TrackBuilder("frame_follow_click", "1")
                        .eventArg("action", "4")
                        .eventArg("game_id", String.valueOf(data.iGameID))
                        .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                        .track();
                // 内容点击上报
                new TrackBuilder("content_click", "1")
                        .eventArg("page_source", "6")
                        .eventArg("extra_info", data.szSimpleArticleTitle)
                        .eventArg("extra2_info", "0")
                        .eventArg("content_id", String.valueOf(data.iSimpleArticleID)).track();
            }
        });
    }

    /**
     * Replaces the listener. Because the container's click handler reads the field at tap time, a
     * change takes effect on the next tap without a rebind.
     */
    public void setOnVideoListener(UfoAttentionDetailAdapter.OnVideoClickListener onVideoListener) {
        mOnVideoClickListener = onVideoListener;
    }
}
