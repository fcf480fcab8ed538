/*
 * Binds the item_search_empty row for view type 7, whose content is a list of GameInfoBean
 * recommendations shown in a nested four-column grid. Each bind builds a new grid layout manager
 * and ListAdapter, stores the adapter in topicAdapter and hands it the list. Clicks on the change
 * button, on a game's play button and on a game's row go to the SearchItemListener given through
 * setListener. Each recommended game that is bound logs a game_recommendshow event.
 */
package app.search.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;

import app.game.model.GameInfoBean;
import app.search.SearchItem;
import app.search.SearchResultAdapter;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

// viewtype7, item_search_empty
public class RecommendGameProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {
    /**
     * Replaced on every convert call, so it always refers to the adapter of the most recently
     * bound row.
     */
    public ListAdapter<GameInfoBean, GamerViewHolder> topicAdapter;
    /**
     * Null until setListener is called. While it is null, the inner game click handlers skip the
     * callback.
     */
    public SearchResultAdapter.SearchItemListener listener;

    @Override
    public int viewType() {
        return 7;
    }

    @Override
    public int layout() {
        return R.layout.item_search_empty;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        // The cast is unchecked, so the element type of the list is not verified here.
        List<GameInfoBean> recommendGames = (List<GameInfoBean>) item.getContent();

        // The grid has 4 vertical columns, and a fresh manager and adapter are set on each bind
        // instead of being reused.
        holder.setLayoutManager(R.id.recommend_game_list, new GridLayoutManager(holder.itemView.getContext(), 4,
                                                                                 GridLayoutManager.VERTICAL, false))
              .setOnClickListener(R.id.change_recommend_game, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      listener.onEmptyRetryClick(v);
                  }
              })
              .setRecyclerAdapter(R.id.recommend_game_list,
                                  topicAdapter = new ListAdapter<GameInfoBean, GamerViewHolder>(R.layout.item_game_sort_topic_item) {
                                      @Override
                                      public void convert(@NonNull GamerViewHolder holder, GameInfoBean bean) {
                                          // Inside this inner convert, holder and bean belong to
                                          // the nested grid item and shadow the outer row's
                                          // holder.
                                          holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_icon, bean.getGameIcon(), 22)
                                                .setText(R.id.game_name, bean.getGameName())
                                                .setEnabled(R.id.game_play, bean.getPlayEnableStatus() == 1)
                                                .setClickable(R.id.game_play, bean.getPlayEnableStatus() == 1)
                                                .setText(R.id.game_play, RecommendGameProvider.this.statusTextOf(bean))
                                                .setOnClickListener(R.id.game_play, new View.OnClickListener() {
                                                    // A click on the play button reports
                                                    // onRecommendClick, while a tap elsewhere on the
                                                    // grid item reports onGameDetailClick with the same
                                                    // bean.
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (listener != null) {
                                                            listener.onRecommendClick(v, bean);
                                                        }
                                                    }
                                                })
                                                .itemView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (listener != null) {
                                                            listener.onGameDetailClick(v, bean);
                                                        }
                                                    }
                                                });

                                          GamerThemeButton playView = (GamerThemeButton) holder.itemView.findViewById(R.id.game_play);
                                          // Style 14 applies to statuses 0 and 2, and 11
                                          // otherwise. A status 0 game therefore gets style 14
                                          // even though its button is disabled.
                                          playView.setButtonStyle(isActiveStatus(bean.getPlayEnableStatus()) ? 14 : 11);
                                          // Logged each time a grid item is bound, with
                                          // page_source 3 and the game's id.
                                          new EventTracker("game_recommendshow", "2")
                                                  .addParam("page_source", "3")
                                                  .addParam("game_id", String.valueOf(bean.getGameId()))
                                                  .track();
                                      }
                                  });

        // Must run after setRecyclerAdapter, because topicAdapter is assigned inside that call's
        // argument.
        topicAdapter.setNewData(recommendGames);
    }

    public void setListener(SearchResultAdapter.SearchItemListener listener) {
        this.listener = listener;
    }

    /**
     * True only for statuses 0 and 2; status 1, for example, gives false.
     */
    public final boolean isActiveStatus(int playEnableStatus) {
        return playEnableStatus == 2 || playEnableStatus == 0;
    }

    /**
     * Uses the same mapping as the game row: statuses 0, 1 and 2 get fixed labels, and any other
     * status gives empty text.
     */
    public final SpannableStringBuilder statusTextOf(GameInfoBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (bean.getPlayEnableStatus() == 0) {
            builder.append("敬请期待");
        } else if (bean.getPlayEnableStatus() == 1) {
            builder.append("秒玩");
        } else if (bean.getPlayEnableStatus() == 2) {
            builder.append("更新中");
        }
        return builder;
    }
}
