/*
 * Binds one compact game row after its AppointmentItemView has inflated. It reports an exposure,
 * installs a click handler, writes the rank label, and loads the icon and title. It implements
 * Kotlin's Function1 so runWhenInflated can call it, and returns null in place of Unit. A click
 * forwards to the provider's optional listener and tracks an event.
 */
package app.home.cards;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.feed.model.GameInfo;
import app.text.span.GamerViewHolder;
import d.g.d.u0.b0.page.AppointmentItemView;
import game.info.model.GameCore;
import gamer.common.util.EventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CompactGameBinder implements Function1<AppointmentItemView, Unit> {

    public final CompactGameAdapter adapter;
    public final GameInfo gameInfo;
    public final GamerViewHolder holder;

    public CompactGameBinder(CompactGameAdapter adapter, GameInfo gameInfo, GamerViewHolder holder) {
        this.adapter = adapter;
        this.gameInfo = gameInfo;
        this.holder = holder;

    }

    @Override
    public Unit invoke(AppointmentItemView appointmentItemView) {
        // The subtitle of this object is what is later passed as the icon image source.
        GameCore gameCore = gameInfo.asCloudSource();
        MiniGameUtil.INSTANCE.reportGameIssueShow(adapter.homeItem,
                "6",
                gameCore.getTimestamp());

        // The lambda captures this binding's holder and game. When a recycled holder is rebound,
        // its listener is replaced.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, gameInfo, v));

        // Rank is adapter position plus the first-list offset plus one, with the digits at 16dp.
        // Example: index 1 after 5 first-list games gives 1 + 5 + 1, shown as NO.7.
        RecommendGameProvider.bindRankText(adapter.provider, (TextView) holder.getView(R.id.give_time_tag), 16, holder.getAdapterPosition() + adapter.position + 1);

        // The last argument is 12dp converted to pixels with the adapter's base context.
        holder.loadImageWithPlaceholder(adapter.context, R.id.game_icon_iv, gameCore.getSubtitle(), DisplayUtil.dip2px(CompactGameAdapter.getContext(adapter), 12))
                .setText(R.id.game_name, gameCore.getTitle());

        return null;
    }

    /**
     * Reports the raw position inside this row, without the rank offset. cardIndex and extraId are
     * read from the provider at click time, so they hold whatever its last convert or
     * convertPayloads set.
     */
    private void onItemClick(GamerViewHolder holder, GameInfo game, View view) {
        // The listener is optional. When it is null, the click only tracks the event.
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
