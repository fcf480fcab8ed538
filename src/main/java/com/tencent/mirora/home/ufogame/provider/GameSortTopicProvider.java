/*
 * Binds one recommended category as a sort-list row: a header with the category name, a hot or new
 * badge and a game count, above a four-column grid showing at most four of the category's
 * recommended games. Each game cell shows an icon, a shortened name, an optional give-time tag and
 * a play button. The button's enabled state comes from the game's ZennoRioConfigBean, and its text
 * and colour come from GameButtonBuildUtil. A tap on a cell and a tap on its play button call two
 * different methods of mOnOneSortClickListener, while the topic_all tap goes to the outer adapter
 * as a child click. The row reports view type 0.
 */
package com.tencent.mirora.home.ufogame.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.home.ufogame.adapter.UfoSortAdapter;
import com.tencent.gamereva.home.ufogame.beans.UfoSortMultiItem;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.GameCategoryBaseBean;
import com.tencent.mirora.model.bean.GameCategoryBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameSortTopicProvider extends GamerItemProvider<UfoSortMultiItem, GamerViewHolder> implements GamerNestedRv<GamerViewHolder> {

    /**
     * Recreated on every convert call. It holds the adapter of the row bound most recently, which
     * then receives the trimmed game list.
     */
    private GamerQuickAdapter<GameCategoryBaseBean, GamerViewHolder> mTopicAdapter;

    public UfoSortAdapter.OnOneSortClickListener mOnOneSortClickListener;

    public void setOnOneSortClickListener(UfoSortAdapter.OnOneSortClickListener onAllSortClickListener) {
        this.mOnOneSortClickListener = onAllSortClickListener;
    }

    @Override
    public int layout() {
        return R.layout.item_game_sort_topic;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoSortMultiItem data, int position) {
        Context context = helper.itemView.getContext();
        GameCategoryBean.CategoryBean catInfo = data.getCategory();
        // The badge image is the hot icon when iRecommendIconType is 1 and the new icon for any
        // other value. The setGone flag is true for every nonzero type, so type 0 is the case that
        // differs.
        helper.setText(R.id.topic_title, catInfo.szCategoryName)
                .setImageResource(R.id.topic_hot, catInfo.iRecommendIconType == 1 ? R.mipmap.app_category_icon_hot : R.mipmap.app_category_icon_new)
                .setGone(R.id.topic_hot, catInfo.iRecommendIconType != 0)
                .setImageResource(R.id.topic_hot, catInfo.iRecommendIconType != 1 ? R.mipmap.app_category_icon_new : R.mipmap.app_category_icon_hot)
                .setText(R.id.topic_all, "全部" + catInfo.iGameNum4Recommend + "款")
                .addOnClickListener(R.id.topic_all)
                .setRecycleViewLayoutManager(R.id.topic_lane, new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false))
                .setRecycleViewAdapter(R.id.topic_lane, mTopicAdapter = new GamerQuickAdapter<GameCategoryBaseBean, GamerViewHolder>(R.layout.item_game_sort_topic_item) {
                    @Override
                    protected void convert(GamerViewHolder viewHolder, final GameCategoryBaseBean itemData) {
                        Context context = viewHolder.itemView.getContext();
                        final ZennoRioConfigBean zennoRioConfigBean = itemData.getZennoRioInfo();
                        // itemData.gameStore is dereferenced directly for the icon and name, while
                        // the config object is checked for null before each use.
                        viewHolder.displayImage(context, R.id.game_icon, itemData.gameStore.szGameIcon, 22)
                                .setGone(R.id.give_time_tag, zennoRioConfigBean != null && zennoRioConfigBean.isGiveTime())
                                .setText(R.id.game_name, getCutName(itemData.gameStore.szGameName, 5))
                                .setEnabled(R.id.game_play, zennoRioConfigBean != null && zennoRioConfigBean.iEnableStatus == 1)
                                .setClickable(R.id.game_play, zennoRioConfigBean != null && zennoRioConfigBean.iEnableStatus == 1)
                                .setText(R.id.game_play, GameButtonBuildUtil.getPlayButtonText(itemData))
                                .setOnClickListener(R.id.game_play, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both listeners read mOnOneSortClickListener at click
                                        // time; when it is unset, taps do nothing.
                                        if (null != mOnOneSortClickListener) {
                                            mOnOneSortClickListener.onItemButtonClick(v, itemData);
                                        }
                                    }
                                })
                                .itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mOnOneSortClickListener) {
                                    mOnOneSortClickListener.onItemClick(v, itemData);
                                }
                            }
                        });
                        // The colour is applied after the text and click setup, from the same
                        // item, so the button's look follows that game's state.
                        GUThemeButton guThemeButton = viewHolder.itemView.findViewById(R.id.game_play);
                        GameButtonBuildUtil.setButtonColor(guThemeButton, itemData);
                    }
                });
        // Copies the array into a list and keeps at most the first four entries, one grid row. For
        // example, six recommended games show only the first four.
        GameCategoryBaseBean[] temp = catInfo.recommendGameList;
        List<GameCategoryBaseBean> tempList = new ArrayList<>();
        Collections.addAll(tempList, temp);
        if (tempList.size() > 4) {
            tempList = tempList.subList(0, 4);
        }
        mTopicAdapter.setNewData(tempList);
    }

    /**
     * Names longer than five characters become their first four characters plus "...", so
     * "ABCDEFG" becomes "ABCD...". Null names and names of five characters or fewer are returned
     * unchanged.
     */
    private String getCutName(String name, int length) {
        if(name != null && name.length() > 5) {
            return name.substring(0, 4) + "...";
        }
        return name;
    }

    @Override
    public void setupNestedRv(GamerViewHolder helper) {

    }
}
