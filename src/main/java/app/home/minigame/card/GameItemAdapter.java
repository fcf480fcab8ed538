/*
 * Binds each game of a mini-game list card to a row with icon, name, brief text, a flow of
 * category tags and two click targets. A tap on the row goes to GameItemClickListener, and a tap
 * on the play button goes to PlayClickListener. Both listeners read this adapter's item, cardItem
 * and context to decide what to open and what to report.
 */
package app.home.minigame.card;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

import app.game.model.GameCardInfo;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

public class GameItemAdapter extends ListAdapter<GameCardInfo, GamerViewHolder> {
    /**
     * Supplies cardPadding, which is used here as the icon placeholder padding. The provider sets
     * it before binding its lists.
     */
    public final MiniGameListCardProvider provider;
    public final HomeItem item;
    public final HomeItem cardItem;

    public GameItemAdapter(MiniGameListCardProvider provider, int layout, HomeItem item, HomeItem cardItem) {
        super(layout);
        this.provider = provider;
        this.item = item;
        this.cardItem = cardItem;
    }

    // Give the click listeners access to the adapter's context
    public static Context getHostContext(GameItemAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getClickContext(GameItemAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, GameCardInfo item) {
        holder.loadImageWithPlaceholder(
                holder.itemView.getContext(),
                R.id.game_icon, item.logo, provider.cardPadding
        ).setText(
                R.id.game_name, item.app_name
        ).setText(
                R.id.game_brief, item.brief_intro
        ).setGone(
                R.id.game_tags, item.buildCategoryTags(mContext).size() > 0
        ).setTagAdapter(
                R.id.game_tags, new TagFlowAdapter(this, item.buildCategoryTags(mContext))
        );
        holder.getItemView().setOnClickListener(new GameItemClickListener(this, item));

        holder.setOnClickListener(R.id.game_play, new PlayClickListener(this, item));
    }
}
