/*
 * Binds one joined test version to a list row: icon, name, tags, a status label whose text and
 * style switch on whether the test has ended, and a test count with its title.
 */
package app.mytest.history;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.GameTestVersion;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

/**
 * <pre>
 * <p>
 * desc   : 已参与内测列表 Adapter
 * </pre>
 */
public class HistoryAdapter extends ListAdapter<GameTestVersion, GamerViewHolder> {

    public HistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(GamerViewHolder helper, GameTestVersion item) {

        // 内测结束时间已过即为已结束
        boolean isEnd = TimeUtil.calcTimeLeftInDays(item.dtTestEnd) < 0;
        // HistoryPresenterImpl writes the page total into testGameCount on the first row of the
        // first page. setGone for the count and its title gets true only when that count is
        // nonzero.
        helper.loadImageFromView(R.id.id_game_icon, item.getImageUrl(), DisplayUtil.dip2px(mContext, 12f))
                .setText(R.id.id_game_name, item.szVerName)
                .setTextOrElse(R.id.text_hint_participated, "已结束", "参与中", isEnd)
                .setButtonStyle(R.id.text_hint_participated, isEnd ? 14 : 12)
                .setBackgroundAlpha(R.id.text_hint_participated, 30)
                .setText(R.id.test_count, item.testGameCount + "")
                .setGone(R.id.test_count, item.testGameCount == 0 ? false : true)
                .setGone(R.id.test_title, item.testGameCount == 0 ? false : true)
                .addOnClickListener(R.id.text_hint_participated)
                .setText(R.id.id_game_tags, item.getApplyTagText())
                .addOnClickListener(R.id.text_hint_participated);
    }


}
