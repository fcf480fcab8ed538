/*
 * Binds one followed game card to its row: icon, name, reward tag, play count text, score, tag
 * chips and the follow button. Every value comes from the item's GameCardBean except the button's
 * visibility, which comes from showFollowButton. The button is registered as a child click, which
 * the list fragment handles in onItemChildClick.
 */
package app.library.focus;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import app.ui.label.BackgroundTextView;
import ui.recycler.provider.HostedItemProvider;
import app.core.AppConfig;
import app.game.model.GameCardBean;
import app.recycler.GameTagFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FocusGameItemProvider extends HostedItemProvider<FocusGameItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, FocusGameItem item, int position) {
        GameCardBean game = item.game;
        // Arrays.asList returns a fixed-size view backed by the array; the ArrayList copy gives
        // the tag adapter a separate, resizable list.
        List<String> tags = new ArrayList<>(Arrays.asList(game.getGameTags()));
        // In this chain, the score view's visibility depends on whether getTotalStars reaches the
        // global iGameScoredShowCountThreshold. The button gets the followed text with style 3 or
        // the follow text with style 4 from isFocused, the same pair
        // FocusGameListFragment.updateFollowButton sets after a change.
        helper.loadImageWithPlaceholder(mContext, R.id.library_focus_game, game.getGameIcon(), DisplayUtil.DP2PX(8))
                .setGone(R.id.give_time_tag, game.hasCloudReward())
                .setGone(R.id.game_library_start, item.showFollowButton)
                .setText(R.id.version_test_name, game.getGameName())
                .setTextOrElse(R.id.played_count,
                        game.buildSubscribeText(mContext),
                        game.buildHotText(mContext),
                        game.isAllowDownload())
                // 评分
                .setGone(R.id.game_score, game.getTotalStars() >= AppConfig.getGlobalConstantValue().iGameScoredShowCountThreshold)
                .setText(R.id.game_score, game.getScoreText() + "")
                // 标签
                .setTagAdapter(R.id.game_tags,
                        new FlowTagAdapter<String>(tags) {
                            @Override
                            public View getView(FlowLayout layout, int position, String s) {
                                // Builds one chip per tag string, with a 4 dp right margin
                                // separating neighbours.
                                BackgroundTextView tag = GameTagFactory.createTagView(layout.getContext(), s);
                                tag.setMargins(0, 0, DisplayUtil.DP2PX(4), 0);
                                return tag;
                            }
                        })
                .setText(R.id.game_library_start, game.isFocused() ? "已关注" : "求关注")
                .setButtonStyle(R.id.game_library_start, game.isFocused() ? 3 : 4)
                .addOnClickListener(R.id.game_library_start);
    }

    @Override
    public int layout() {
        return R.layout.item_gamelibrary_activity_focus;
    }

    @Override
    public int viewType() {
        // Matches the type 0 that FocusGameItem.ofGame sets; the adapter routes items to providers
        // by this value.
        return 0;
    }
}
