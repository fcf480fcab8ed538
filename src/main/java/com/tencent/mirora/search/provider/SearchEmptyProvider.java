/*
 * Binds the no-results row of the search list: a four-column grid of recommended games plus a
 * button to change the recommendation. Each bind creates a fresh grid layout manager and game
 * adapter, stores the adapter in mGameAdapter, then fills it with the item's list of GameRankBean.
 * Clicks on the change button, a game's play button and a whole game cell go to the listener set
 * through setOnEmptyRecommendGameClickListener. Each cell also reports a game_recommendshow
 * tracking event.
 */
package com.tencent.mirora.search.provider;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.mirora.search.SearchAdapter;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

public class SearchEmptyProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    /**
     * The listener is read when a click happens, not when the row is bound, so a listener set
     * after binding is still used. The play and cell clicks skip the call when it is null.
     */
    public SearchAdapter.OnEmptyRecommendGameClickListener mOnEmptyRecommendGameClickListener;
    /**
     * Replaced on every convert call, so it only refers to the adapter of the most recently bound
     * empty row.
     */
    private GamerQuickAdapter<GameRankBean, GamerViewHolder> mGameAdapter;

    public void setOnEmptyRecommendGameClickListener(SearchAdapter.OnEmptyRecommendGameClickListener onEmptyRecommendGameClickListener) {
        mOnEmptyRecommendGameClickListener = onEmptyRecommendGameClickListener;
    }

    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {
        // The adapter is assigned inside this chain, so mGameAdapter is non-null by the time
        // setNewData runs below.
        helper.setRecycleViewLayoutManager(R.id.recommend_game_list, new GridLayoutManager(helper.itemView.getContext(), 4, LinearLayoutManager.VERTICAL, false))
                .setOnClickListener(R.id.change_recommend_game, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnEmptyRecommendGameClickListener.onChangeGameClick(v);
                    }
                })
                .setRecycleViewAdapter(R.id.recommend_game_list, mGameAdapter = new GamerQuickAdapter<GameRankBean, GamerViewHolder>(R.layout.item_game_sort_topic_item) {
                    @Override
                    protected void convert(GamerViewHolder helper, GameRankBean item) {
                        // The play button is enabled and clickable only for status 1.
                        helper.displayImage(helper.itemView.getContext(), R.id.game_icon, item.getSzGameIcon(), 22)
                                .setText(R.id.game_name, item.getSzGameName())
                                .setEnabled(R.id.game_play, item != null && item.getEnableStatus() == 1)
                                .setClickable(R.id.game_play, item != null && item.getEnableStatus() == 1)
                                .setText(R.id.game_play, getPlayButtonText(item))
                                .setOnClickListener(R.id.game_play, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnEmptyRecommendGameClickListener != null) {
                                            mOnEmptyRecommendGameClickListener.onItemButtonClick(v, item);
                                        }
                                    }
                                });
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnEmptyRecommendGameClickListener != null) {
                                    mOnEmptyRecommendGameClickListener.onItemClick(view, item);
                                }
                            }
                        });
                        GamerThemeButton button = helper.itemView.findViewById(R.id.game_play);
                        // Status 0 and 2 get style 14; any other status gets style 11.
                        button.setButtonStyle(isEnableStatus(item.getEnableStatus()) ? 14 : 11);
                        // Sent each time a cell is bound, with page_source 3 and the game's ID.
                        new TrackBuilder("game_recommendshow", "2")
                                .eventArg("page_source", "3")
                                .eventArg("game_id", String.valueOf(item.getIGameID()))
                                .track();

                    }
                });
        // This is an unchecked cast, so the item's data must be a List of GameRankBean.
        List<GameRankBean> data = (List<GameRankBean>) item.getData();
        mGameAdapter.setNewData(data);
    }

    /**
     * Status 0, 1 and 2 map to "stay tuned", "instant play" and "updating". Any other status
     * leaves the text empty.
     */
    private SpannableStringBuilder getPlayButtonText(GameRankBean gameStoreBean) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (gameStoreBean.getEnableStatus() == 0) {
            spannableStringBuilder.append("敬请期待");
        } else if (gameStoreBean.getEnableStatus() == 1)
            spannableStringBuilder.append("秒玩");
        else if (gameStoreBean.getEnableStatus() == 2)
            spannableStringBuilder.append("更新中");
        return spannableStringBuilder;
    }

    /**
     * Unlike SearchGameProvider, status 0 counts here as well as status 2.
     */
    private boolean isEnableStatus(int enableStatus) {
        return enableStatus == 2 || enableStatus == 0;
    }


    @Override
    public int layout() {
        return R.layout.item_search_empty;
    }

    /**
     * The view type is 7, the highest of this package's provider numbers.
     */
    @Override
    public int viewType() {
        return 7;
    }
}
