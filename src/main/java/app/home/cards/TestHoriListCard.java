/*
 * Binds a home card holding a horizontal RecyclerView of VersionInfo rows from the item's tagList.
 * Each bind reports exposure, installs a new layout manager and a new TestHoriCardViewHolder
 * adapter, then feeds it the list. The adapter fills each row's icon, name and slash-joined tags.
 * It picks the signup button's text and style from the days left before dtApplyEnd and the user's
 * join flag. It also attaches a click listener that requires login before opening version detail.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;
import app.text.span.GamerViewHolder;
import app.core.AppNavigation;
import app.game.model.ActivityResponse;
import app.home.card.HomeItem;

public class TestHoriListCard extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 28;
    }

    @Override
    public int layout() {
        return R.layout.item_home_test_hori_list;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        MiniGameUtil.INSTANCE.reportGameIssueShowWithAction(item,"15");

        Context mContext = holder.itemView.getContext();

        GamerViewHolder listHolder = holder.setLayoutManager(R.id.game_list_rv,
                new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        );
        // A new adapter is made on every bind and keeps the HomeItem, so row clicks can be
        // reported against the whole card.
        TestHoriCardViewHolder cardViewHolder = new TestHoriCardViewHolder(R.layout.item_test_hori_item, item);
        listHolder.setRecyclerAdapter(R.id.game_list_rv, cardViewHolder);
        cardViewHolder.setNewData(item.tagList);
    }


    /**
     * Row adapter for the horizontal list; convert runs each time a row is bound.
     */
    public class TestHoriCardViewHolder extends ListAdapter<ActivityResponse.VersionInfo, GamerViewHolder> {

        public final HomeItem homeItem;

        public TestHoriCardViewHolder(int layoutId, HomeItem homeItem) {
            super(layoutId);
            this.homeItem = homeItem;
        }

        @Override
        public void convert(@NonNull GamerViewHolder holder, ActivityResponse.VersionInfo item) {
            holder.loadImageWithPlaceholder(mContext, R.id.game_icon, item.szVerPic, 12)
                    .setText(R.id.game_name, item.szVerName)
                    .setText(R.id.game_tags, item.getApplyTagSlashed());

            boolean hasApply = item.userTaskStats != null && item.userTaskStats.iJoinedApply == 1;

            //是否还有剩余的内测时间
            long leftInDay = TimeUtil.calcTimeLeftInDays(item.dtApplyEnd);

            // The signup text and style 3 are set first as defaults, since a recycled row may
            // still show an earlier row's label; the branches below overwrite them where needed.
            holder.setText(R.id.game_button, "报名");
            holder.setButtonStyle(R.id.game_button, 3);

            // Zero or fewer days left means signup is closed. Users who joined get style 28 with
            // the joined label, others the ended label, and the countdown is hidden.
            if (leftInDay <= 0) {
                if (hasApply) {
                    holder.setButtonStyle(R.id.game_button, 28);
                    holder.setText(R.id.game_button, "已报名");
                } else {
                    holder.setButtonStyle(R.id.game_button, 28);
                    holder.setText(R.id.game_button, "已结束");
                }

                holder.setVisible(R.id.recruit_left_text1, false);
                holder.setVisible(R.id.recruit_left_time, false);
                holder.setVisible(R.id.recruit_left_text2, false);

            } else {
                // While signup is open, only joined users switch to style 28 and the joined label;
                // everyone else keeps the defaults.
                if (hasApply) {
                    holder.setButtonStyle(R.id.game_button, 28);
                    holder.setText(R.id.game_button, "已报名");
                }
                // The countdown views are shown again here, since a recycled view may have been
                // hidden by the closed branch.
                holder.setVisible(R.id.recruit_left_text1, true);
                holder.setVisible(R.id.recruit_left_time, true);
                holder.setVisible(R.id.recruit_left_text2, true);
                holder.setText(R.id.recruit_left_time, String.valueOf(leftInDay));
            }


            // A new listener per bind captures this row's VersionInfo, so a recycled view never
            // opens an earlier row.
            holder.getItemView().setOnClickListener(new GameApplyClickListener(this,item));
        }

        public class GameApplyClickListener implements View.OnClickListener {
            public final TestHoriCardViewHolder holder;
            public final ActivityResponse.VersionInfo versionInfo;

            public GameApplyClickListener(TestHoriCardViewHolder holder, ActivityResponse.VersionInfo versionInfo) {
                this.holder = holder;
                this.versionInfo = versionInfo;
            }

            @Override
            public void onClick(View v) {
                // Logged-in users go to version detail with page source 7, while others are sent
                // to the login page instead. In both cases the click is reported for the card.
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    String url = AppNavigation.getUrlApi().openVersionDetail(versionInfo.iProductID, versionInfo.iVerId);
                    Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("7").go(holder.mContext);
                } else {
                    Router.build(AppNavigation.getUrlApi().openLogin()).go(holder.mContext);
                }
                MiniGameUtil.INSTANCE.reportGameIssueClickWithAction(holder.homeItem,"14");
            }
        }
    }
}
