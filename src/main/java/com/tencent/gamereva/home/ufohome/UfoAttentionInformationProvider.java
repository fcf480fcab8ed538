/*
 * Binds a plain article card in the followed-games list and turns a tap on the whole card into
 * navigation plus reporting. convert fills the title, a rounded cover, a relative time from
 * dtTime, and the like and read counters from the item's UfoRecommendBean. It then installs a
 * click listener that opens the article's H5 page inside the in-app web page. The listener also
 * sends one GameSpeak report and two tracking events.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;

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

public class UfoAttentionInformationProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return UfoAttentionMultiItem.CARD_TYPE_INFORMATION;
    }

    @Override
    public int layout() {
        return R.layout.item_attention_information;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem itemInfo, int position) {
        final UfoRecommendBean data = itemInfo.mInformation;
        // The cover prefers szVideoCover, then the first entry of the image list, then an empty
        // string. Each counter and its icon are hidden when the count is 0. Counts above 9999 go
        // through StringUtil.formatNumber, and smaller ones print in full. iHasHeart becomes the
        // drawable level of the like icon, so that icon's levels decide how a liked article looks.
        helper.setText(R.id.message_content, data.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(helper.itemView.getContext(),
                        R.id.message_avatar,
                        !TextUtils.isEmpty(data.szVideoCover) ? data.szVideoCover : (data.getImageList() != null && data.getImageList().size() > 0) ? data.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(6),
                        R.mipmap.default_banner_cover)
                .setText(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.dtTime))
                .setVisible(R.id.message_zan_num, data.iHeartCnt != 0)
                .setVisible(R.id.img_zan, data.iHeartCnt != 0)
                .setText(R.id.message_zan_num,
                        data.iHeartCnt > 9999 ? StringUtil.formatNumber(data.iHeartCnt) : ("" + data.iHeartCnt))
                .setVisible(R.id.message_watch_num, data.iReadCnt != 0)
                .setVisible(R.id.img_watch, data.iReadCnt != 0)
                .setText(R.id.message_watch_num,
                        data.iReadCnt > 9999 ? StringUtil.formatNumber(data.iReadCnt) : ("" + data.iReadCnt))
                .setImageLevel(R.id.img_zan, data.iHasHeart);
        // The listener captures this bind's data, and each rebind replaces it on the reused item
        // view. The GameSpeak report uses content type 2 and consume 0, and content_click sends
        // extra2_info 1. The video card sends 5, 1 and 0 instead.
        helper.itemView.setOnClickListener(view -> {
            Router.build(
                    UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage("" + data.iSimpleArticleID, "2"), "",
                            false))
                    .go(helper.itemView.getContext());
            // 信息任务上报
            GameSpeakReporter.build(String.valueOf(data.iSimpleArticleID), "2","2", String.valueOf(data.iSourceType))
                    .gameId(String.valueOf(data.iGameID)).docId(data.docId).docBiz(data.docBiz).consume("0").report();
            //上报
            new TrackBuilder("frame_follow_click", "1")
                    .eventArg("action", "4")
                    .eventArg("game_id", String.valueOf(data.iGameID))
                    .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                    .track();
            // 内容点击上报
            new TrackBuilder("content_click", "1")
                    .eventArg("page_source","6")
                    .eventArg("extra_info", data.szSimpleArticleTitle)
                    .eventArg("extra2_info", "1")
                    .eventArg("content_id", String.valueOf(data.iSimpleArticleID)).track();
        });
    }
}
