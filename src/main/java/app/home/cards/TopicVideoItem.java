/*
 * Binds one home-feed row for a featured game. The row shows a large cover whose extracted colours
 * tint the card, a compact play or appoint button, an optional second play button, tags, a hot
 * count and a gift banner, plus fullscreen-video and detail-page clicks. convert turns the row's
 * HomeItem into GameExtraInfo, builds the gift banner text with buildGiftText, then hands the
 * detail GameInfo to bindGame, which does all the view work. The click handlers read the shared
 * GameInfo when tapped, and the appoint callback writes back into it, so they see its state at
 * click time rather than at bind time. formatCount shortens large hot counts for display.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.api.GamerApi;
import app.zennorio.session.ZennoRioRouter;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.feed.model.GameInfo;
import app.game.model.GiftInfo;
import app.game.model.ImageLinkBean;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import game.button.util.GameButtonBuildUtil2;
import game.info.model.GameExtraInfo;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

public class TopicVideoItem extends HostedItemProvider<HomeItem, GamerViewHolder> {
    /**
     * Cover target width: 340dp converted to pixels once, when the provider is constructed. It is
     * passed to GlideColorLoader as the load width for every cover this provider binds.
     */
    public int coverWidth = DisplayUtil.DP2PX(340);

    public TopicVideoItem() {

    }

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_home_topic_video;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int position) {
        super.convert(helper, item, position);
        Context context = helper.itemView.getContext();
        // The gift text is computed from the extra info (tags and gift history). The views are
        // bound from its nested detail GameInfo.
        GameExtraInfo data = item.asExtraInfo();

        Pair<String, String> giftInfoPair = buildGiftText(data);

        bindGame(data.getDetail(), helper, item, context, giftInfoPair);
    }

    public void bindGame(final GameInfo game, GamerViewHolder holder, final HomeItem item, Context context, Pair<String, String> giftInfoPair) {
        String defaultImg = DefaultValues.getDefaultString();

        // The exposure report fires on every bind, including rebinds of a recycled holder.
        MiniGameUtil.INSTANCE.reportGameIssueShow(item, "2", game.iGameID);

        // The compact play/appoint button is wired only when both the ZennoRio info and the store
        // info exist. Otherwise the game_play view keeps whatever state it already had.
        if (game.getZennoRioInfo() != null && game.gameStore != null) {
            GameButtonBuildUtil2.bindGameButtonCompact(
                    mContext,
                    holder.getView(R.id.game_play),
                    game.gameStore.iAllowDownload,
                    game.getSubscribed(),
                    game.getZennoRioInfo().iEnableStatus,
                    new GameButtonBuildUtil2.GameButtonClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onPlayClick() {

                            // The cloud type is read again at click time and falls back to 0 when
                            // zennoRioInfo has been cleared since the bind.
                            int play_type = game.zennoRioInfo == null ? 0 : game.zennoRioInfo.iCloudType;

                            ZennoRioRouter.openFromContext(mContext, game.iGameID, 0, play_type, 0, "");
                        }

                        @Override
                        public void onAppointClick() {
                            // mContext must be an AppCompatActivity here, or this cast throws when
                            // the button is tapped.
                            GameButtonBuildUtil2.toggleAppointWithDialog((AppCompatActivity) mContext,
                                    game.iGameID,
                                    game.iSubscribed,
                                    GamerApi.getInstance().newReq(),
                                    new GameButtonBuildUtil2.AppointCallback() {
                                        @Override
                                        public void onAppointGameFinish(boolean nowIsSubscribe) {
                                            // The new subscription state is mirrored into the
                                            // shared GameInfo as 1 or 0, so a later bind or a
                                            // second tap starts from the updated value.
                                            if (nowIsSubscribe) {
                                                game.iSubscribed = 1;
                                            } else {
                                                game.iSubscribed = 0;
                                            }
                                        }

                                        @Override
                                        public void onErrorHappen() {

                                        }
                                    });

                        }
                    });
        }

        holder.getView(R.id.game_play2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button opens the related game with cloud type 2, and only when an
                // app_game with a positive game_id2 exists. Otherwise the tap does nothing.
                if (game.app_game != null && game.app_game.game_id2 > 0) {
                    ZennoRioRouter.openFromContext(mContext, game.app_game.game_id2, 0, 2, 0, "");

                }
            }
        });

        // Both buttons are found by the same game_button id, each inside its own container view.
        Button btPlay = holder.getView(R.id.game_play).findViewById(R.id.game_button);

        Button btPlayHall = holder.getView(R.id.game_play2).findViewById(R.id.game_button);

        // With a related game, both buttons are sized to 88dp with a 16dp left padding. The
        // primary button is changed only when its current text is blank. Without a related game,
        // the primary button is narrowed to 64dp.
        if (game.app_game != null && game.app_game.game_id2 > 0) {

            if (btPlay.getText().toString().trim().equals("")) {

                btPlay.setText("");
                btPlay.getLayoutParams().width = DisplayUtil.dip2px(mContext, 88);

                btPlay.setPadding(DisplayUtil.dip2px(context, 16), 0, 0, 0);
            }


            holder.setGone(R.id.game_play2, true);

            btPlayHall.setText("");
            btPlayHall.getLayoutParams().width = DisplayUtil.dip2px(mContext, 88);

            btPlayHall.setPadding(DisplayUtil.dip2px(context, 16), 0, 0, 0);
        } else {
            holder.setGone(R.id.game_play2, false);
            btPlay.getLayoutParams().width = DisplayUtil.dip2px(mContext, 64);

        }

        // Lifts any maximum-width cap on the game name, so only its layout limits it.
        holder.<TextView>getView(R.id.game_name).setMaxWidth(Integer.MAX_VALUE);

        List<View> tagViews = game.buildTagViews(context);
        // The GameInfo is stored as a tag on the volume view. The volume view's click is
        // registered as a child click further down, so the list's child-click handler can read the
        // game from the tag.
        holder.getView(R.id.video_volume).setTag(game);

        // The 1080p60 badge and the svip tag exclude each other through hasGameRelation. The tag
        // flow's visibility depends on whether any tag views were built.
        holder.setGone(R.id.fps_1080_iv, game.is1080p60() && !game.hasGameRelation())
                .setGone(R.id.svip_tag, game.hasGameRelation())
                .setGone(R.id.game_play_type, tagViews.size() > 0);

        ImageView view = holder.getView(R.id.game_cover);

        // The colour callback always recolours the card: the card background gets endColor, and
        // the shadow view gets a gradient from startColor to endColor (GradientDrawable's default
        // top-to-bottom direction). The bitmap is replaced only when one was decoded.
        GlideColorLoader.loadImage(mContext, game.getGameCover(), view, coverWidth, null, new GlideColorLoader.OnColorBack() {
            @Override
            public void onColorBack(Bitmap bitmap, int startColor, int endColor, int textColor) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                holder.setBackgroundColor(R.id.card_bg, endColor);
                GradientDrawable shadowDrawable = new GradientDrawable();
                shadowDrawable.setColors(new int[]{startColor, endColor});
                holder.getView(R.id.shadow_bg_view).setBackground(shadowDrawable);
            }
        });

        int iLiveGameHotCnt = game.iLiveGameHotCnt;

        // Hot counts above 9999 go through formatCount, e.g. 25000 becomes "2.5万". Smaller counts
        // are shown as plain digits.
        holder.loadImageWithPlaceholderAndTag(holder.itemView.getContext(), R.id.game_icon, game.getSubtitle(), 21, defaultImg)
                .setText(R.id.game_name, game.getTitle())
                .setText(R.id.game_hot_count_tv, iLiveGameHotCnt > 9999 ? formatCount(iLiveGameHotCnt) : "" + iLiveGameHotCnt + "")
                .setGone(R.id.gift_area, !(TextUtils.isEmpty(giftInfoPair.first) || TextUtils.isEmpty(giftInfoPair.second)))
                .setText(R.id.gift_title, giftInfoPair.first)
                .setText(R.id.gift_button, giftInfoPair.second)
                .setOnClickListener(R.id.gift_area, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(AppNavigation.getUrlApi().openGameDetailScrollTop(game.iGameID, game.getType(), game.getEnd(), true)).pageSource("30").go(holder.itemView.getContext());
                    }
                })
                .setTagAdapter(R.id.game_play_type, new FlowTagAdapter<View>(tagViews) {
                    @Override
                    public View getView(FlowLayout parent, int position, View t) {
                        return t;
                    }
                })
                .setOnClickListener(R.id.img_video_fullscreen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // URLEncoder.encode declares a checked encoding exception, so the whole
                        // navigation is wrapped. Any failure is only printed, and the tap then has
                        // no effect.
                        try {
                            // The real-play URL is preferred and is URL-encoded because it travels
                            // as a parameter inside another router URL. The click event is tracked
                            // only on this path. Without it, the game's own video opens instead.
                            if (game.app_game != null && !StringUtil.isEmpty(game.app_game.douyuRealPlayUrl)) {
                                Router.build(
                                        AppNavigation.getUrlApi()
                                                .openVideoPlayerFull(
                                                        null,
                                                        "",
                                                        true,
                                                        true,
                                                        true,
                                                        URLEncoder.encode(game.app_game.douyuRealPlayUrl, "utf-8")
                                                )
                                )
                                        .go(mContext);

                                new EventTracker("douyu_video_click", "1")
                                        .addParam("action", "2")
                                        .track();
                            } else {
                                Router.build(AppNavigation.getUrlApi().openVideoPlayerFull(game.getGameVideo(), "", true, true, false, null)).go(mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setText(R.id.game_desc_tv, game.gameStore.szGameBrief)
                .setVisible(R.id.img_video_fullscreen, game.hasRealPlayUrl())
                .addOnClickListener(R.id.video_volume)
                .itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.build(AppNavigation.getUrlApi().openGameDetailWithAutoLogin(game.iGameID, game.getType(), game.getEnd())).pageSource("23").go(holder.itemView.getContext());

                        // The click event carries the row's pageState and timestamp as extra
                        // fields and an empty gm_game_id.
                        new EventTracker("content_gameissue_click", "1")
                                .addParam("action", "2")
                                .addParam("game_id", String.valueOf(game.iGameID))
                                .addParam("extra_info", item.pageState + "")
                                .addParam("extra2_info", item.timestamp + "")
                                .addParam("gm_game_id", "")
                                .track();
                    }
                });
    }


    /**
     * Numbers below 1000 are returned as plain digits. Numbers from 1000 to 9999 are divided by
     * 1000 and suffixed with 千. Larger numbers are divided by 10000 and suffixed with 万, using at
     * most one decimal. Example: 12345 gives 12345 / 10000.0 = 1.2345, formatted "#.#" as "1.2",
     * then "1.2万".
     */
    public final String formatCount(long count) {

        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            DecimalFormat formatter = new DecimalFormat("#.#");
            return formatter.format(count / 1000.0) + "千";
        } else {
            DecimalFormat formatter = new DecimalFormat("#.#");
            return formatter.format(count / 10000.0) + "万";
        }
    }

    /**
     * Returns (title, button text) for the gift banner. It scans the tags first, then the gift
     * history. Empty strings in the pair mean there is nothing to show.
     */
    public final Pair<String, String> buildGiftText(GameExtraInfo extraInfo) {

        List<GiftInfo> historyGiftInfo = extraInfo.getHistory();

        String title = "";
        String content = "";

        // When several tags have both a URL and text, the last such tag's text wins.
        for (ImageLinkBean bean : extraInfo.getTags()) {
            if (!TextUtils.isEmpty(bean.szUrl) && !TextUtils.isEmpty(bean.txt)) {
                title = bean.txt;
                content = "";
            }
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            int count = 0;
            // Each iGiftID is a comma-separated list, so each entry adds its number of parts.
            // Example: "a,b" and "c" give 2 + 1 = 3, and the title becomes the 3-gift sentence. An
            // entry with no commas counts as 1.
            for (GiftInfo info : historyGiftInfo) {
                String id = info.iGiftID;
                count += id.split(",").length;
            }

            if (count > 0) {
                title = count + "份先锋专属礼包，等待你的参与";
                content = "";
            }
        }


        return new Pair<>(title, content);
    }
}
