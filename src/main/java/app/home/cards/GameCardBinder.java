/*
 * Binds one game card in a TryFreshAdapter lane, run through AppointmentItemView.runWhenInflated
 * by GameLaneItemAdapter. invoke reports the card as shown and wires the click to handleClick. It
 * starts the cover load, whose CoverColorCallback later recolors the card, then fills tags, icon,
 * name and count. Page state, timestamp, context and the click listener come from the owning
 * GameLaneItemAdapter and its TryFreshAdapter, reached through the outer fields.
 */
package app.home.cards;

import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.DefaultValues;
import app.feed.model.GameInfo;
import app.login.GlideColorLoader;
import game.info.model.GameListInfoBase;
import d.g.d.u0.b0.page.AppointmentItemView;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GameCardBinder implements Function1<AppointmentItemView, Unit> {

    public final GameInfo info;
    public final GamerViewHolder holder;
    public final GameLaneItemAdapter outer;

    public GameCardBinder(GameLaneItemAdapter adapter, GameInfo item, GamerViewHolder holder) {
        this.outer = adapter;
        this.info = item;
        this.holder = holder;
    }

    /**
     * Reads the listener at click time, so a listener set after binding still applies. With no
     * listener, neither the click nor the tracking event happens.
     */
    private void handleClick(GameListInfoBase.GameRange game, int state, long timestamp, View view) {
        if (outer.outer.listener != null) {
            outer.outer.listener.onClick(view, game);
            new EventTracker("content_gameissue_click", "1")
                    .addParam("action", "1")
                    .addParam("game_id", game.getTimestamp() + "")
                    .addParam("extra_info", state + "")
                    .addParam("extra_info", timestamp + "")
                    .track();
        }
    }

    @Override
    public Unit invoke(AppointmentItemView appointmentItemView) {

        GameListInfoBase.GameRange game = info.asCloudSource();
        DefaultValues.getDefaultString();
        GameInfo gameInfo = (GameInfo) game;

        MiniGameUtil.INSTANCE.reportGameIssueShow(outer.item,"1",game.getTimestamp());

        int pageState = outer.pageState;
        long timestamp = outer.timestamp;
        // Page state and timestamp are captured at bind time and end up in the click event's
        // extra_info parameters.
        holder.itemView.setOnClickListener(view -> handleClick(game, pageState, timestamp, view));


        String coverUrl = info.getVerticalCover();

        ImageView coverView = holder.getView(R.id.game_cover);
        // Passes TryFreshAdapter's minWidthPx, DP2PX(180), through getCardWidth. The callback
        // keeps this binder so it can recolor views through holder after the load.
        GlideColorLoader.loadImage(GameLaneItemAdapter.getContext(outer), coverUrl, coverView, TryFreshAdapter.getCardWidth(outer.outer),null,new CoverColorCallback(this,coverView));

        List<View> tagViews = gameInfo.buildTimeGameTags(outer.context);


        holder.setGone(R.id.game_play_type, tagViews.size() > 0)
                .setTagAdapter(R.id.game_play_type, new TagFlowAdapter(this,tagViews));

        // Counts above 9999 go through StringUtil.formatNumber. Anything up to 9999 is shown as
        // the plain integer, e.g. 9999 stays "9999".
        holder.loadImageWithPlaceholder(outer.context, R.id.game_icon_iv, game.getSubtitle(), DisplayUtil.dip2px(GameLaneItemAdapter.getAdapterContext(outer),12))
                .setText(R.id.game_name, game.getTitle())
                .setText(R.id.game_hot_count_tv, game.getBegin() > 9999 ? StringUtil.formatNumber(game.getBegin()) : game.getBegin() + "")
                .setGone(R.id.fps_1080_iv, gameInfo.is1080p60()&&!gameInfo.hasGameRelation())
                .setGone(R.id.svip_tag,gameInfo.hasGameRelation());
        return null;
    }
}
