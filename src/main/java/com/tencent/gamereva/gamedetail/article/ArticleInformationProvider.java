/*
 * Binds a text-only article card (type 0) into item_game_detail_information. Title, cover,
 * relative time, like and read counts and the like icon level come from the wrapped bean. A click
 * on the whole card opens the article's web page and sends one content report and two tracking
 * events.
 */
package com.tencent.gamereva.gamedetail.article;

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

public class ArticleInformationProvider extends GamerItemProvider<ArticleMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return ArticleMultiItem.CARD_TYPE_ARTICLE_INFORMATION;
    }

    @Override
    public int layout() {
        return R.layout.item_game_detail_information;
    }

    @Override
    public void convert(GamerViewHolder helper, ArticleMultiItem item, int position) {
        // The bean is assumed non-null; ArticleMultiItem's constructor already dereferenced it.
        UfoRecommendBean data = item.ufoRecommendBean;
        // Cover order: szVideoCover if non-empty, else the first image in the list, else an empty
        // string, with default_banner_cover passed as placeholder. A zero count hides its view.
        // Counts above 9999 go through StringUtil.formatNumber, so 9999 shows as "9999" while
        // 10000 is formatted.
        helper.setText(R.id.message_content, data.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar,
                        !TextUtils.isEmpty(data.szVideoCover) ? data.szVideoCover : (data.getImageList() != null && data.getImageList().size() > 0 ? data.getImageList().get(0) : ""),
                        DisplayUtil.DP2PX(6),
                        R.mipmap.default_banner_cover)
                .setText(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.dtTime))
                .setVisible(R.id.message_zan_num, data.iHeartCnt != 0)
                .setText(R.id.message_zan_num, data.iHeartCnt > 9999 ? StringUtil.formatNumber(data.iHeartCnt) : (data.iHeartCnt + ""))
                .setVisible(R.id.message_watch_num, data.iReadCnt != 0)
                .setText(R.id.message_watch_num, data.iReadCnt > 9999 ? StringUtil.formatNumber(data.iReadCnt) : (data.iReadCnt + ""))
                .setImageLevel(R.id.img_zan, data.iHasHeart)
                .itemView.setOnClickListener(v -> {
            // The article id plus "2" builds the H5 article URL, which is wrapped in a gamer web
            // page URL and routed from the card's context.
            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5ArticlePage(data.iSimpleArticleID + "", "2"), "", false))
                    .go(helper.itemView.getContext());
            // This card reports type "2" with consume "0", whereas the video card reports "5" with
            // consume "1" and adds its video id.
            GameSpeakReporter.build(String.valueOf(data.iSimpleArticleID), "2", "2", String.valueOf(data.iSourceType))
                    .gameId(String.valueOf(data.iGameID))
                    .docId(data.docId).docBiz(data.docBiz)
                    .consume("0")
                    .report();
            new TrackBuilder("frame_follow_click", "1")
                    .eventArg("action", "4")
                    .eventArg("game_id", String.valueOf(data.iGameID))
                    .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                    .track();

            // extra2_info is "1" for this card and "0" for the video card, so the two kinds can be
            // told apart in the event.
            new TrackBuilder("content_click", "1")
                    .eventArg("page_source", "6")
                    .eventArg("extra_info", data.szSimpleArticleTitle)
                    .eventArg("extra2_info", "1")
                    .eventArg("content_id", String.valueOf(data.iSimpleArticleID))
                    .track();
        });
    }

}
