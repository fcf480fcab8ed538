/*
 * Binds one large row of the first list after its AppointmentItemView inflates. It reports an
 * exposure and sets click handling. It loads the vertical cover through GlideColorLoader, whose
 * ImageColorListener tints the row from the image's colours. It also fills the tag flow, icon,
 * name and hot count, and writes a rank label. ImageColorListener and TagFlowAdapter hold a
 * reference to this binder; ImageColorListener reaches the shared holder through it.
 */
package app.home.cards;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.DefaultValues;
import app.feed.model.GameInfo;
import app.login.GlideColorLoader;
import app.text.span.GamerViewHolder;
import d.g.d.u0.b0.page.AppointmentItemView;
import game.info.model.GameListInfoBase;
import gamer.common.util.EventTracker;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecommendGameBinder implements Function1<AppointmentItemView, Unit> {

    public final RecommendGameAdapter adapter;
    public final GameInfo gameInfo;
    public final GamerViewHolder holder;

    public RecommendGameBinder(RecommendGameAdapter adapter, GameInfo gameInfo, GamerViewHolder holder) {
        this.adapter = adapter;
        this.gameInfo = gameInfo;
        this.holder = holder;
    }

    @Override
    public Unit invoke(AppointmentItemView appointmentItemView) {

        GameListInfoBase.GameRange cloudSource = gameInfo.asCloudSource();

        DefaultValues.getDefaultString();
        // The cast requires asCloudSource to return a GameInfo. That object supplies the tag views
        // below.
        GameInfo source = (GameInfo) cloudSource;
        MiniGameUtil.INSTANCE.reportGameIssueShow(adapter.homeItem,
                "6",
                cloudSource.getTimestamp());

        // Rebinding a recycled holder replaces its listener with one for the new game.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, gameInfo, v));

        //加载图标
        String cover_img = gameInfo.getVerticalCover();
        ImageView iconIv = holder.getView(R.id.game_cover);
        // The requested width is the provider's itemWidth, 160dp unless changed. The listener
        // applies the bitmap and colours when loading finishes.
        GlideColorLoader.loadImage(RecommendGameAdapter.getImageContext(adapter), cover_img, iconIv, RecommendGameProvider.getItemWidth(adapter.provider), null, new ImageColorListener(this, iconIv));

        List<View> tagList = source.buildTimeGameTags(adapter.context);
        // isShowSubList is true when at least one tag view exists. A new TagFlowAdapter is set
        // even when the list is empty.
        boolean isShowSubList = tagList.size() > 0 ? true : false;
        holder.setGone(R.id.game_play_type, isShowSubList).setTagAdapter(R.id.game_play_type, new TagFlowAdapter(this, tagList));

        // Counts above 9999 go through StringUtil.formatNumber, and smaller ones print as plain
        // digits. Example: 9999 shows "9999", while 10000 is formatted.
        holder.loadImageWithPlaceholder(adapter.context, R.id.game_icon_iv, cloudSource.getSubtitle(), DisplayUtil.dip2px(RecommendGameAdapter.getDensityContext(adapter), 12))
                .setText(R.id.game_name, cloudSource.getTitle())
                .setText(R.id.game_hot_count_tv,cloudSource.getBegin()>9999?StringUtil.formatNumber(cloudSource.getBegin())+"":cloudSource.getBegin()+"");

        // Rank is adapter position plus one with 20dp digits, so the first card shows NO.1.
        RecommendGameProvider.bindRankText(adapter.provider, (TextView) holder.getView(R.id.give_time_tag), 20, holder.getAdapterPosition() + 1);

        // setRankText has just assigned a typeface, so this branch runs only if getTypeface still
        // returns null.
        if (((TextView) holder.getView(R.id.give_time_tag)).getTypeface() == null) {
            Typeface typeface = Typeface.createFromAsset(RecommendGameAdapter.getTypefaceContext(adapter).getAssets(), "BebasNeue-Regular.ttf");
            ((TextView) holder.getView(R.id.give_time_tag)).setTypeface(typeface);
        }


        return null;
    }

    /**
     * Reports the position within the first list, with 0 as the last argument. The event fields
     * come from the provider at click time.
     */
    private void onItemClick(GamerViewHolder holder, GameInfo game, View view) {
        if (RecommendGameProvider.getClickListener(adapter.provider) != null) {
            RecommendGameProvider.getClickListener(adapter.provider).onItemChanged(holder.getAdapterPosition(), game, 0);
        }
        new EventTracker(
                "content_gameissue_click",
                "1")
                .addParam("action", "6")
                .addParam("extra_info", adapter.provider.cardIndex + "")
                .addParam("extra2_info", RecommendGameProvider.getExtraId(adapter.provider) + "").track();
    }
}
