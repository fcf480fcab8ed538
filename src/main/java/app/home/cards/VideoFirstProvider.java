/*
 * Binds a video card from the item's GameDetail and registers video_volume as a click target. A
 * click sends an article report, then either a mini-game issue event or a content event. When a
 * play listener is set and the platform value is present, it hands playback to the listener;
 * otherwise it opens the post detail page.
 */
package app.home.cards;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import gamer.common.util.EventTracker;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.analytics.ArticleEventBuilder;
import app.home.card.HomeItem;
import app.home.card.UfoHomeAdapter;
import game.info.model.GameDetail;

public class VideoFirstProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    /**
     * Read at click time, so a listener set after binding still takes effect; while null, every
     * click navigates.
     */
    public UfoHomeAdapter.PlayStartListener listener;

    public void setListener(UfoHomeAdapter.PlayStartListener listener) {
        this.listener = listener;
    }
    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        GameDetail gameDetail = item.asCardView();
        String defaultString = DefaultValues.getDefaultString();
        boolean isMiniGame = !TextUtils.isEmpty(gameDetail.getMiniGameId());
        // Runs on every convert, so each rebind reports the show again.
        if (isMiniGame) {
            MiniGameUtil.INSTANCE.reportGameIssueShow(item, "5", gameDetail.getCreateTime());
        }
        // The author is set only when non-empty; the other fields map as in the article cards,
        // with the color on item_information_video.
        holder.setText(R.id.message_content, gameDetail.getTagLine())
                .loadImageResized(holder.itemView.getContext(), R.id.message_avatar, gameDetail.getCoverUrl(),DisplayUtil.DP2PX(6),R.mipmap.default_banner_cover,defaultString,16f/9)
                .setTextIf(R.id.message_time, gameDetail.getAuthor(),!TextUtils.isEmpty(gameDetail.getAuthor()))
                .setText(R.id.message_zan_num, gameDetail.getIconUrl())
                .setText(R.id.message_watch_num, gameDetail.getVersionName())
                .setBackgroundColor(R.id.item_information_video, gameDetail.getColor())
                .addOnClickListener(R.id.video_volume);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报文章点击
                ArticleEventBuilder.create(String.valueOf(gameDetail.getUpdateTime()), "5", "1", String.valueOf(gameDetail.getPlayerCount()))
                        .setGameId(String.valueOf(gameDetail.getCreateTime()))
                        .setVideoId(gameDetail.getPlatform())
                        .setDocId(gameDetail.getSize())
                        .setBizId(gameDetail.getDescription())
                        .setConsume("1").report();

                // The article report above always goes first, with type "5", consume "1" and the
                // platform value as video id; then one event is chosen by isMiniGame.
                if (isMiniGame) {
                    new EventTracker("content_gameissue_click", "1")
                            .addParam("action", "5")
                            .addParam("game_id", gameDetail.getCreateTime() + "")
                            .addParam("extra_info", item.pageState + "")
                            .addParam("extra2_info", item.timestamp + "")
                            .track();
                } else {
                    new EventTracker("content_click", "1")
                            .addParam("page_source", "1")
                            .addParam("extra_info", gameDetail.getTagLine())
                            .addParam("extra2_info", "0")
                            .addParam("content_id", String.valueOf(gameDetail.getUpdateTime()))
                            .track();
                }
                // Hands playback to the listener with the update time as a string and returns, so
                // no navigation happens.
                if (listener != null && gameDetail.getPlatform() != null) {
                    VideoPlayInfoBean playInfo = new VideoPlayInfoBean(gameDetail.getUpdateTime() + "");
                    listener.onPlay(playInfo);
                    return;
                }

                // Fallback when there is no listener or no platform value.
                Router.build(AppNavigation.getUrlApi()
                        .openWebPage(AppNavigation.getUrlApi().openPostDetail(gameDetail.getUpdateTime() + "","tx.ufo.gamer.GameLastFragment_Article_Click","1"), "",false))
                        .go(holder.itemView.getContext());
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.item_home_information_video_first;
    }

    @Override
    public int viewType() {
        return 11;
    }
}
