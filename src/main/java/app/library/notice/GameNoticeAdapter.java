/*
 * Binds each game in the beta-reminder list to a row: icon, name, tags drawn as chips in a flow
 * layout, hot score, and a reminder switch. The switch's checked state and the hint's visibility
 * both come from iReserved == 1. Taps on the switch go to the host's child-click handler.
 */
package app.library.notice;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameStoreBean;
import app.recycler.GameTagFactory;
import app.text.span.GamerViewHolder;
import app.ui.label.BackgroundTextView;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.checkable.FlowTagAdapter;

public class GameNoticeAdapter extends ListAdapter<GameStoreBean, GamerViewHolder> {

    public GameNoticeAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(GamerViewHolder helper, GameStoreBean item) {
        helper.loadImageWithPlaceholder(helper.itemView.getContext(),
                R.id.library_notice_game_icon, item.getGameIcon(), DisplayUtil.DP2PX(8))
                .setText(R.id.mylibrary_notice_name, item.getGameName())
                .setTagAdapter(R.id.id_game_tags, new FlowTagAdapter<String>(item.splitGameTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        BackgroundTextView child = GameTagFactory.createTagView(parent.getContext(), s);
                        child.setMargins(0,0, DisplayUtil.DP2PX(4), 0);
                        return child;
                    }
                })
                .setText(R.id.game_pv, item.getHotScore() > 9999 ? StringUtil.formatNumber(item.getHotScore()) :item.getHotScore() + "")
                .setVisible(R.id.text_switch_hint, item.iReserved == 1)
                .setChecked(R.id.my_game_notice_switch, item.iReserved == 1)
                .addOnClickListener(R.id.my_game_notice_switch)
        ;
    }
}
