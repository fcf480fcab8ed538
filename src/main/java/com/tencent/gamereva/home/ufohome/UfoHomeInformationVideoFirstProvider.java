/*
 * Draws the first video-news card of the feed section and wires its clicks. convert copies title,
 * cover, time gap, like and read counts and background colour from the item's DataBean into the
 * holder. A tap on the video container builds a VideoPlayInfoBean for the listener stored by
 * setOnVideoListener. A tap elsewhere on the row reports the click, tracks content_click and
 * routes to the article page. The setter and the container handler share only the listener field.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeInformationVideoFirstProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    /**
     * Null by default, and video taps are ignored until setOnVideoListener fills it. It is read
     * when the tap happens, not when the row is bound.
     */
    private UfoHomeAdapter.OnVideoClickListener mOnVideoClickListener;

    @Override
    public int viewType() {
        // Row-type key for this provider; the binding code below matches the Center provider (18)
        // and uses the same 7 dp cover radius.
        return 16;
    }

    @Override
    public int layout() {
        return R.layout.item_home_information_video_first;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        // Scene id for this position in the recycler view, forwarded to the cover image load.
        final String listSceneId = SceneRecorder.listAddFirstVisibleScene(getRecyclerView(), "scene.home.page.first.snapshoot", position);
        final UfoHomeBean.DataBean data = item.getItemBean();
        // An empty dtTime is logged with the item's ids but does not stop the rest of the row from
        // binding.
        if (TextUtils.isEmpty(data.dtTime)) {
            GULog.w("ufo", "异常的资讯数据：" + data.iID + ", " + data.iType + ", " + data.iChannelID + ", " + data.iSimpleArticleID);
        }
        // Cover fallback order: szVideoCover, then the first image in the list, then "" with only
        // the placeholder resource. Like and read counts are hidden with their icons when 0. Up to
        // 9999 they show as plain digits, for example 250 becomes "250", and larger values go
        // through StringUtil.formatNumber. calcWeekTimeGapInStr runs even for an empty dtTime,
        // since arguments are evaluated before setTextIfMatch checks its condition.
        helper.setText(R.id.message_content, data.szSimpleArticleTitle)
                .displayImageRoundAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar,
                        !TextUtils.isEmpty(data.szVideoCover) ? data.szVideoCover :
                                data.getImageList() != null && data.getImageList().size() > 0 ? data.getImageList().get(0) : "",
                        DisplayUtil.DP2PX(7), R.mipmap.default_banner_cover, listSceneId)
                .setTextIfMatch(R.id.message_time, TimeUtil.calcWeekTimeGapInStr(data.dtTime), !TextUtils.isEmpty(data.dtTime))
                .setVisible(R.id.message_zan_num, data.iHeartCnt != 0 ).setVisible(R.id.img_zan, data.iHeartCnt != 0)
                .setText(R.id.message_zan_num, data.iHeartCnt > 9999 ? StringUtil.formatNumber(data.iHeartCnt) : "" + data.iHeartCnt)
                .setVisible(R.id.message_watch_num, data.iReadCnt != 0 ).setVisible(R.id.img_watch, data.iReadCnt != 0)
                .setText(R.id.message_watch_num, data.iReadCnt > 9999 ? StringUtil.formatNumber(data.iReadCnt) : "" + data.iReadCnt)
                .setBackgroundColor(R.id.item_information_video, data.bgColor)
                .addOnClickListener(R.id.video_volume)
                .setOnClickListener(R.id.video_ufo_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both a listener and a non-null szVID are needed. The bean passes iID as
                        // a string alongside game id, title, video id, doc id, doc biz and source
                        // type.
                        if (mOnVideoClickListener != null && data.szVID != null) {
                            mOnVideoClickListener.onItemClick(new VideoPlayInfoBean(data.iGameID,
                                    String.valueOf(data.iID), data.szSimpleArticleTitle, data.szVID, data.docId, data.docBiz,
                                    data.iSourceType));
                        }
                    }
                });

        // Reassigned on each bind so a recycled holder never keeps the previous item's handler.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 游戏说：点击事件上报
                GameSpeakReporter.build(String.valueOf(data.iSimpleArticleID),"5", "1", String.valueOf(data.iSourceType))
                        .gameId(String.valueOf(data.iGameID)).videoId(data.szVID).docId(data.docId).docBiz(data.docBiz)
                        .consume("1").report();
                // The report and the tracking event are both sent before navigation. This event
                // identifies the content by iID, whereas the report uses iSimpleArticleID.
                new TrackBuilder("content_click", "1")
                        .eventArg("page_source", "1")
                        .eventArg("extra_info", data.szSimpleArticleTitle)
                        .eventArg("extra2_info", "0")
                        .eventArg("content_id", String.valueOf(data.iID)).track();
                // Builds the article page URL from iID, wraps it as a web-page route with "" and
                // false, and opens it from the row's context.
                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfHaoKanPage("" + data.iID,
                        "tx.ufo.gamer.GameLastFragment_Article_Click", "1"),"", false)).go(helper.itemView.getContext());
            }
        });
    }

    public void setOnVideoListener(UfoHomeAdapter.OnVideoClickListener listener) {
        // Safe to call at any point, because the container handler looks the field up on each tap.
        mOnVideoClickListener = listener;
    }
}
