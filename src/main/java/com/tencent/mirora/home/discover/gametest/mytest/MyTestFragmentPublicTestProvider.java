/*
 * Lays out one row of public tests. On each bind it registers the two header buttons for child
 * clicks and builds a fresh vertical nested list from the item's other-public list. Each cell
 * shows icon, name, title and tags, plus one of three states: joined, ended or recruiting. Only
 * recruiting cells get an apply button and a countdown. Cell taps and apply taps go to the
 * listener set through setOnItemClickListener, and are dropped while none is set.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.GameTestVersion;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

/**
 * 测试申请
 *
 */

public class MyTestFragmentPublicTestProvider extends HostedItemProvider<MyTestMultiItem, GamerViewHolder> {

    /**
     * Receives cell and apply-button clicks from the nested list. It stays null until
     * setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private GameTestMyTestAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public int viewType() {
        // Equals MyTestMultiItem.ITEM_TYPE_PUBLICTEST, the type set by the constructor that takes
        // only the other-public list.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_public_panel;
    }

    @Override
    public void convert(GamerViewHolder helper, MyTestMultiItem item, int position) {
        // Both steps run on every bind, so click registration and the nested list are redone
        // whenever the row view is reused.
        setButtonMore(helper);
        setSubList(helper, item.getOtherPublicList());
    }


    private void setButtonMore(GamerViewHolder holder) {
        // Registers the two header buttons for the outer list's child-click handling. This
        // provider installs no handler for them itself.
        holder.addOnClickListener(R.id.button_ended)
                .addOnClickListener(R.id.button_ended_go);
    }

    private boolean isMyTestAuditing(GameTestVersion bean) {
        return bean.iUserCerti == 4 && bean.noneAuth != null;
    }

    private boolean isPassAgreement(GameTestVersion bean) {
        boolean result = false;
        boolean need = bean.testProgressInfo.bPassCerti;
        if (need) {//是否需要授权令
            int certyType = bean.iUserCerti;
            if (certyType == 0) {//否无
                if (bean.noneAuth != null && bean.noneAuth.iStatus == 3) {//已通过
                    result = true;
                }
            }
            if (certyType == 4) {//审核中
                if (bean.noneAuth != null && bean.noneAuth.iStatus == 3) {//已通过
                    result = true;
                }
            }
        }
        return result;
    }


    private void setSubList(GamerViewHolder holder, List<GameTestVersion> data) {
        Context context = holder.itemView.getContext();
        // A new adapter is built on every bind. Its listeners read mOnItemClickListener only when
        // a click happens, so a listener set after binding still receives clicks.
        BaseQuickAdapter<GameTestVersion, GamerViewHolder> adapter = new ListAdapter<GameTestVersion, GamerViewHolder>(
                R.layout.item_mytest_public_cell) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameTestVersion item) {
                boolean participated = item.isJoined();
                boolean outdated = item.isTestEnded();
                // Days left are clamped at zero. An end date two days past gives -2, which becomes
                // 0.
                long leftTime = TimeUtil.calcTimeLeftInDays(item.dtTestEnd);
                if (leftTime <= 0) {
                    leftTime = 0;
                }
                // A cell is recruiting only when the user has not joined and the test has not
                // ended. Only then are the apply button and the three countdown views visible.
                boolean recruiting = !participated && !outdated;
                helper.loadImageFromView(R.id.id_game_icon, item.szVerPic, 28)
                        .setText(R.id.id_game_name, item.szVerName)
                        .setText(R.id.id_hint, item.szTestTitle)

                        .setVisible(R.id.text_hint_participated, participated)
                        .setVisible(R.id.text_hint_outdate, outdated)
                        .setVisible(R.id.button_apply, recruiting)
                        .setVisible(R.id.recruit_left_text1, recruiting)
                        .setVisible(R.id.recruit_left_time, recruiting)
                        .setVisible(R.id.recruit_left_text2, recruiting)

                        .setText(R.id.id_game_tags, item.getApplyTagText())
                ;
                if (recruiting) {
                    helper.setText(R.id.recruit_left_time, String.valueOf(leftTime));
                    // The apply button is registered only on recruiting cells, so joined or ended
                    // cells never produce an apply click.
                    helper.addOnClickListener(R.id.button_apply);
                }
                // When a test is both joined and ended, this branch wins: the joined hint stays
                // visible and the ended hint is hidden, replacing the flags set in the chain
                // above.
                if (participated) {
                    helper.setVisible(R.id.text_hint_participated, true);
                    helper.setVisible(R.id.text_hint_outdate, false);
                } else if (outdated) {
                    helper.setVisible(R.id.text_hint_participated, false);
                    helper.setVisible(R.id.text_hint_outdate, true);
                }

            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the nested list's own data, which is the list passed into
                // setSubList.
                GameTestVersion bean = (GameTestVersion) adapter.getData().get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPublicTestItemClick(bean);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GameTestVersion bean = (GameTestVersion) adapter.getData().get(position);
                // Only the apply button id is handled. A child click from any other view falls
                // through with no effect.
                switch (view.getId()) {
                    case R.id.button_apply:
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onPublicTestItemApplyClick(bean);
                        }
                        break;
                }
            }
        });

        adapter.setNewData(data);
        holder.setLayoutManager(R.id.sub_list, new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
                .setRecyclerAdapter(R.id.sub_list, adapter);
    }

    private void setTitle(GamerViewHolder holder, @IdRes int viewId) {

        holder.setChildText(viewId, R.id.title, "公开测试");
    }

    public void setOnItemClickListener(GameTestMyTestAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
