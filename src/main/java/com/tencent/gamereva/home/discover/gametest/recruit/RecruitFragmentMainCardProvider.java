/*
 * Binds a recruitment row that holds up to two side-by-side cards, each filled from one
 * application bean. convert skips rows that have neither bean and hides the slot of a missing
 * bean. It hands each present bean to setRecruitMainCard, which fills the card's cover, name and
 * tags, wires its clicks to the shared listener, and chooses between the applied overlay, the
 * apply button, the ended overlay and the day countdown. Both click paths pass true as the second
 * argument, unlike the version-line provider, which passes false.
 */
package com.tencent.gamereva.home.discover.gametest.recruit;

import android.view.View;

import androidx.annotation.IdRes;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.ApplyProductBean;
import com.tencent.mirora.model.bean.RecruitMultiItemBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class RecruitFragmentMainCardProvider extends GamerItemProvider<RecruitMultiItemBean, GamerViewHolder> {

    /**
     * Set from outside and may stay null, so each click handler checks it before calling.
     */
    private RecruitMultiItemAdapter.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(RecruitMultiItemAdapter.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override public int layout() { return R.layout.item_mytest_fragment_main_card; }
    @Override public int viewType() { return 5; }

    @Override
    public void convert(GamerViewHolder helper, RecruitMultiItemBean item, int position) {
        // A row with no beans at all returns early and leaves the recycled view as it was.
        if (item.pApplyBeanMain1 == null && item.pApplyBeanMain2 == null) {
            return;
        }
        // 左侧卡片
        if (item.pApplyBeanMain1 == null) {
            helper.setGone(R.id.recruit_card1, false);
        } else {
            setRecruitMainCard(helper, R.id.recruit_card1, item.pApplyBeanMain1);
        }
        // 右侧卡片
        if (item.pApplyBeanMain2 == null) {
            helper.setGone(R.id.recruit_card2, false);
        } else {
            setRecruitMainCard(helper, R.id.recruit_card2, item.pApplyBeanMain2);
        }
    }

    /**
     * viewId picks which card container receives the data, and every child lookup is scoped to it,
     * so one layout serves both slots.
     */
    private void setRecruitMainCard(GamerViewHolder helper, @IdRes int viewId, final ApplyProductBean bean) {
        String coverUrl = getBeanFirstImage(bean.szCoverPic);
        boolean applied = bean.isApplied();

        // 卡片内的状态视图
        GamerViewHolder holder = GamerViewHolder.createFromView(helper.getView(viewId));
        holder.setVisible(R.id.cv_game_state_recruited, applied)    // "已申请"蒙层
              .setVisible(R.id.button_card_apply, !applied);        // 申请按钮

        helper.displayImageWithRoundCorners(helper.itemView.getContext(), viewId, R.id.game_cover, coverUrl, DisplayUtil.DP2PX(6), 12)	// 封面图
              .setText(viewId, R.id.game_name, bean.szVerName)						// 游戏名称
              .setText(viewId, R.id.game_tags, bean.getTags())						// TAGS
              .setOnClickListener(viewId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onRecruitCardClick(bean, true);
                        }
                    }
                }
              )
              .setOnClickListenerIfMatch(viewId, R.id.button_card_apply,  // 申请按钮
                      new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              if (mOnItemClickListener != null) {
                                  mOnItemClickListener.onRecruitCardApplyClick(bean, true);
                              }
                          }
                      }, true);

        // 剩余天数
        long leftTimeDays = TimeUtil.calcTimeLeftInDays(bean.dtApplyEnd);
        // Zero or negative days means the window has closed; an applied bean keeps the applied
        // overlay set earlier, and only an unapplied one switches to the ended overlay. The
        // countdown views are hidden in both cases.
        if (leftTimeDays <= 0) {
            if (!applied) {
                // 已结束 蒙层
                holder.setVisible(R.id.cv_game_state_end, true).setVisible(R.id.cv_game_state_recruited, false).setVisible(R.id.button_card_apply, false);
            }
            holder
                  .setVisible(R.id.recruit_left_text1, false)
                  .setVisible(R.id.recruit_left_time, false)
                  .setVisible(R.id.recruit_left_text2, false);
        } else {
            // The countdown views and "ended" overlay left by an earlier binding of this recycled
            // view are reset here before the text is set.
            holder.setVisible(R.id.cv_game_state_end, false)
                  .setVisible(R.id.recruit_left_text1, true)
                  .setVisible(R.id.recruit_left_time, true)
                  .setVisible(R.id.recruit_left_text2, true);
            // For example, 3 days left shows "3" between the two countdown labels.
            helper.setText(viewId, R.id.recruit_left_time, String.valueOf(leftTimeDays));   // 剩余天数
        }
    }

    /**
     * Returns the first comma-separated entry: "a.jpg,b.jpg" gives "a.jpg", and null or empty
     * input gives "".
     */
    private String getBeanFirstImage(String coverPics) {
        String pic = "";
        if (coverPics != null && coverPics.length() > 0) {
            pic = coverPics;
            String[] arrayCover = coverPics.split(",");
            // A string of only commas such as "," splits into an empty array, so the whole input
            // is kept.
            if (arrayCover.length > 0) {
                pic = arrayCover[0];
            }
        }
        return pic;
    }
}
