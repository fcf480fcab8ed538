/*
 * Binds a video article card (type 1) into item_game_detail_information_video. It shows the same
 * fields as the text card and registers the video container and volume control as child click
 * targets. The playback state for those children is kept by ArticleAdapter through the container
 * tag. A click elsewhere on the card opens the article page and sends the video variants of the
 * reports.
 */
package com.tencent.gamereva.gamedetail.article;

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
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ArticleInformationVideoProvider extends GamerItemProvider<ArticleMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return ArticleMultiItem.CARD_TYPE_ARTICLE_INFORMATION_VIDEO;
    }

    @Override
    public int layout() {
        return R.layout.item_game_detail_information_video;
    }

    @Override
    public void convert(GamerViewHolder helper, ArticleMultiItem item, int position) {
        UfoRecommendBean data = item.ufoRecommendBean;
        // An empty time only logs a warning with the ids, and binding continues.
        if (TextUtils.isEmpty(data.dtTime)) {
            GULog.w("ufo", "异常的资讯数据：" + data.iID + ", " + data.iType + ", " + data.iSimpleArticleID);
        }
        // calcWeekTimeGapInStr is still evaluated when dtTime is empty, and the non-empty check is
        // passed to setTextIfMatch as its condition. Counts follow the same rule as the text card:
        // hidden at 0, formatted above 9999.
        helper.setText(R.id.message_content, data.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar,
                        !TextUtils.isEmpty(data.szVideoCover) ? data.szVideoCover : (data.getImageList() != null && data.getImageList().size() > 0 ? data.getImageList().get(0) : ""),
                        DisplayUtil.DP2PX(6),
                        R.mipmap.default_banner_cover)
                .setTextIfMatch(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.dtTime), !TextUtils.isEmpty(data.dtTime))
                .setVisible(R.id.message_zan_num, data.iHeartCnt != 0)
                .setText(R.id.message_zan_num, data.iHeartCnt > 9999 ? StringUtil.formatNumber(data.iHeartCnt) : ("" + data.iHeartCnt))
                .setVisible(R.id.message_watch_num, data.iReadCnt != 0)
                .setText(R.id.message_watch_num, data.iReadCnt > 9999 ? StringUtil.formatNumber(data.iReadCnt) : ("" + data.iReadCnt))
                .setImageLevel(R.id.img_zan, data.iHasHeart)
                .addOnClickListener(R.id.video_ufo_container)
                .addOnClickListener(R.id.video_volume)
                .itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage(data.iSimpleArticleID + "", "2"), "", false))
                        .go(helper.itemView.getContext());
                // Type "5", consume "1" and videoId(szVID) mark this as a video consumption in the
                // content report.
                GameSpeakReporter.build(String.valueOf(data.iSimpleArticleID), "5", "2", String.valueOf(data.iSourceType))
                        .gameId(String.valueOf(data.iGameID))
                        .videoId(data.szVID)
                        .docId(data.docId).docBiz(data.docBiz)
                        .consume("1")
                        .report();
                new TrackBuilder("frame_follow_click", "1")
                        .eventArg("action", "4")
                        .eventArg("game_id", String.valueOf(data.iGameID))
                        .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                        .track();

                // extra2_info "0" distinguishes video cards from text cards, which send "1".
                new TrackBuilder("content_click", "1")
                        .eventArg("page_source", "6")
                        .eventArg("extra_info", data.szSimpleArticleTitle)
                        .eventArg("extra2_info", "0")
                        .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                        .track();
            }
        });
    }

}
