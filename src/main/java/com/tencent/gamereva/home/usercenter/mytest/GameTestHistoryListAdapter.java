/*
 * Binds each joined-test entry to a history row. The row shows the icon, version name, tags and a
 * status label that reads ended once the test end date has passed and participating otherwise. A
 * total-test count appears only when the entry carries one.
 */
package com.tencent.gamereva.home.usercenter.mytest;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.DoingProductBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;

public class GameTestHistoryListAdapter extends GamerQuickAdapter<DoingProductBean, GamerViewHolder> {


    public GameTestHistoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder holder, DoingProductBean bean) {

        // A negative result means dtTestEnd has passed: -1 gives end = true, while 0 still counts
        // as participating. The label text and button style both switch on this flag.
        long days = TimeUtil.calcTimeLeftInDays(bean.dtTestEnd);
        boolean end = days < 0L;
        holder.displayImageWithRoundRate(R.id.id_game_icon, bean.getImageUrl(), 0.22f)
                .setText(R.id.id_game_name, bean.szVerName)
                .setTextIfMatchOrElse(R.id.text_hint_participated, "已结束", "参与中", end)
                .setButtonStyle(R.id.text_hint_participated, end ? 14 : 12)
                .setAlpha(R.id.text_hint_participated, 30)
                .setText(R.id.test_count, "" + bean.testGameCount)
                .setGone(R.id.test_count, bean.testGameCount != 0)
                .setGone(R.id.test_title, bean.testGameCount != 0)
                .addOnClickListener(R.id.text_hint_participated)
                .setText(R.id.id_game_tags, bean.getTags())
                .addOnClickListener(R.id.text_hint_participated);
    }
}
