/*
 * Binds a type-5 article card in the home list. The title, rounded cover, relative time, like and
 * read counts and background color come from the item bean. A click logs a tracking event, reports
 * to GameSpeakReporter and opens the article web page.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeInformationProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {


    @Override
    public int viewType() {
        // In UfoHomeDividerDecoration, a type-5 item followed by a type-6 item gets a divider
        // below it.
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_home_information;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        UfoHomeBean.DataBean itemBean = item.getItemBean();
        // The scene name for this position is passed to the image loader as its last argument.
        String sceneName = SceneRecorder.listAddFirstVisibleScene(getRecyclerView(), "scene.home.page.first.snapshoot", position);
        // The cover is the video cover if it is non-empty, else the first image, else "", which
        // leaves the default placeholder. For example, iHeartCnt 0 hides the like number and icon,
        // 150 shows "150", and 10000 is formatted by StringUtil.formatNumber.
        helper.setText(R.id.message_content, itemBean.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar,
                        !TextUtils.isEmpty(itemBean.szVideoCover) ? itemBean.szVideoCover
                                : itemBean.getImageList() != null && itemBean.getImageList().size() > 0 ? itemBean.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(6), R.mipmap.default_banner_cover, sceneName)
                .setText(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(itemBean.dtTime))
                .setVisible(R.id.message_zan_num, itemBean.iHeartCnt != 0).setVisible(R.id.img_zan, itemBean.iHeartCnt != 0)
                .setText(R.id.message_zan_num, itemBean.iHeartCnt > 9999 ? StringUtil.formatNumber(itemBean.iHeartCnt) : ("" + itemBean.iHeartCnt))
                .setVisible(R.id.message_watch_num, itemBean.iReadCnt != 0).setVisible(R.id.img_watch, itemBean.iReadCnt != 0)
                .setText(R.id.message_watch_num, itemBean.iReadCnt > 9999 ? StringUtil.formatNumber(itemBean.iReadCnt) : ("" + itemBean.iReadCnt))
                .setBackgroundColor(R.id.item_information, itemBean.bgColor);

        // The listener is replaced on each bind, so a recycled holder always acts on the bean
        // bound last.
        helper.itemView.setOnClickListener(v -> {
            new TrackBuilder("content_click", "1")
                    .eventArg("page_source", "1")
                    .eventArg("extra_info", itemBean.szSimpleArticleTitle)
                    .eventArg("extra2_info", "1")
                    .eventArg("content_id", String.valueOf(itemBean.iID))
                    .track();
            GameSpeakReporter.build(String.valueOf(itemBean.iSimpleArticleID), "2", "1", String.valueOf(itemBean.iSourceType))
                    .gameId(String.valueOf(itemBean.iGameID))
                    .docId(itemBean.docId)
                    .docBiz(itemBean.docBiz)
                    .consume("0")
                    .report();
            // Nests the article page URL built from iID inside a gamer web page URL, with false as
            // its flag.
            Router.build(UfoHelper.route()
                    .urlOfGamerWebPage(UfoHelper.route().urlOfHaoKanPage("" + itemBean.iID, "tx.ufo.gamer.GameLastFragment_Article_Click", "1"), "", false))
                    .go(helper.itemView.getContext());
        });
    }
}
