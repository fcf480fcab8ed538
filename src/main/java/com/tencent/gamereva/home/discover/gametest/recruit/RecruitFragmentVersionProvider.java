/*
 * Binds one recruitment line from a single sub bean: its icon, name, hint and tags, plus a state
 * derived from whether the user applied and whether days remain. The apply button is registered
 * for child-click dispatch through the host adapter. A private helper builds a nested
 * single-column list of beans, whose row and apply-button clicks reach the shared listener with
 * false as the flag.
 */
package com.tencent.gamereva.home.discover.gametest.recruit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.ApplyProductBean;
import com.tencent.mirora.model.bean.RecruitMultiItemBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

public class RecruitFragmentVersionProvider extends GamerItemProvider<RecruitMultiItemBean, GamerViewHolder>  {
    /**
     * May stay null; setSubList's handlers check it before use.
     */
    private RecruitMultiItemAdapter.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(RecruitMultiItemAdapter.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override public int layout() { return R.layout.item_recruit_version_line; }
    @Override public int viewType() { return 2; }

    @Override
    public void convert(GamerViewHolder helper, RecruitMultiItemBean item, int position) {
        Context ctx = helper.itemView.getContext();

        ApplyProductBean bean = item.pApplyBeanSub;
        // A row without a sub bean returns early and keeps whatever the recycled view last showed.
        if (bean == null) {
            return;
        }

        String coverUrl = getBeanFirstImage(bean.szVerPic);
        boolean applied = bean.isApplied();
        long leftTimeDays = TimeUtil.calcTimeLeftInDays(bean.dtApplyEnd);
        // Ended when the remaining day count is zero or negative.
        boolean outdate = (leftTimeDays <= 0);

        helper
                .displayImage(ctx, R.id.id_game_icon, coverUrl, 28)
                .setText(R.id.id_game_name, bean.szVerName)         // 游戏名称
                .setText(R.id.id_hint, bean.szApplyTitle)           // 申请限制提示
                .setVisible(R.id.button_apply, !applied && !outdate)        // 未申请且未结束才显示申请按钮
                .setVisible(R.id.cv_recruit_hint_applied, applied && !outdate) // 已申请
                .setVisible(R.id.id_layout_left_time, !applied && !outdate)  // 未申请才显示剩余时间
                .setVisible(R.id.cv_recruit_hint_outdate, outdate)    // 已结束
                .setText(R.id.recruit_left_time, String.valueOf(leftTimeDays))  // 剩余天数
                .setText(R.id.id_game_tags, bean.getTags())   // 游戏标签
                .addOnClickListener(R.id.button_apply);
    }

    /**
     * Builds and attaches a nested list for subList. Row taps report onRecruitCardClick and
     * apply-button taps report onRecruitCardApplyClick, both with false.
     */
    private void setSubList(GamerViewHolder helper, List<ApplyProductBean> subList) {
        Context ctx = helper.itemView.getContext();
        GamerQuickAdapter<ApplyProductBean, GamerViewHolder> adater = new GamerQuickAdapter<ApplyProductBean, GamerViewHolder>(R.layout.item_recruit_version_line) {
            @Override
            protected void convert(GamerViewHolder holder, ApplyProductBean bean) {
            }
        };

        adater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter a, View view, final int position) {
                // position indexes the nested adapter's data, which is subList after setNewData.
                final ApplyProductBean bean = (ApplyProductBean)a.getData().get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRecruitCardClick(bean, false);
                }
            }
        });

        adater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                ApplyProductBean bean = (ApplyProductBean)a.getData().get(position);
                // Only the apply button id is handled; other child ids do nothing.
                switch (view.getId()) {
                    case R.id.button_apply:
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onRecruitCardApplyClick(bean,false);
                        }
                        break;
                }
            }
        });

        adater.setNewData(subList);

        // A GridLayoutManager with one span lays the rows out as a plain vertical list.
        helper.setRecycleViewLayoutManager(R.id.sub_list, new GridLayoutManager(ctx, 1, GridLayoutManager.VERTICAL, false))
                .setRecycleViewAdapter(R.id.sub_list, adater);
    }

    /**
     * Same first-entry extraction as the main card provider: "x.png,y.png" gives "x.png", null or
     * empty gives "".
     */
    private String getBeanFirstImage(String coverPics) {
        String pic = "";
        if (coverPics != null && coverPics.length() > 0) {
            pic = coverPics;
            String[] arrayCover = coverPics.split(",");
            if (arrayCover.length > 0) {
                pic = arrayCover[0];
            }
        }
        return pic;
    }
}
