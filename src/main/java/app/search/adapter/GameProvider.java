/*
 * Binds a search result row whose content is a GameInfo2 into the item_search_game layout, under
 * view type 1. convert casts the item content and fills in the icon, name and tags. It then
 * derives the play button's enabled state, label and style from iEnableStatus through
 * buildStatusText and isUpdatingStatus.
 */
package app.search.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameInfo2;
import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.provider.HostedItemProvider;

// viewtype1, item_search_game
public class GameProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_search_game;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        // Content of any other type makes this cast throw ClassCastException.
        GameInfo2 gameInfo = (GameInfo2) item.getContent();

        // Only status 1 enables the play button and makes it clickable, and its click is
        // registered on the holder with addOnClickListener. GameInfo2 builds the tag views itself,
        // so the FlowTagAdapter returns each one unchanged.
        holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_icon, gameInfo.getGameIcon(), 22)
                .setGone(R.id.bottom_line, !item.enabledFlag)
                .setGone(R.id.give_time_tag, gameInfo.isCloudPlayable())
                .setText(R.id.game_name, gameInfo.getGameName())
                .setEnabled(R.id.game_play, gameInfo.iEnableStatus == 1)
                .setClickable(R.id.game_play, gameInfo.iEnableStatus == 1)
                .setText(R.id.game_play, buildStatusText(gameInfo))
                .addOnClickListener(R.id.game_play)
                .setTagAdapter(R.id.game_tags, new FlowTagAdapter<View>(gameInfo.buildTagViews(holder.itemView.getContext())) {
                    @Override
                    public View getView(FlowLayout parent, int position, View v) {
                        return v;
                    }
                });
        GamerThemeButton playView = (GamerThemeButton) holder.itemView.findViewById(R.id.game_play);
        // Style 14 applies only while the status is 2, and 11 otherwise. The style is set on the
        // widget found by id rather than through the holder chain.
        playView.setButtonStyle(isUpdatingStatus(gameInfo.iEnableStatus) ? 14 : 11);
    }

    /**
     * Maps statuses 0, 1 and 2 to their fixed labels. Any other value returns an empty builder, so
     * status 3, for example, leaves the button with no text.
     */
    public final SpannableStringBuilder buildStatusText(GameInfo2 gameInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (gameInfo.iEnableStatus == 0) {
            builder.append("敬请期待");
        } else if (gameInfo.iEnableStatus == 1) {
            builder.append("秒玩");
        } else if (gameInfo.iEnableStatus == 2) {
            builder.append("更新中");
        }
        return builder;
    }

    public final boolean isUpdatingStatus(int iEnableStatus) {
        return iEnableStatus == 2;
    }
}
