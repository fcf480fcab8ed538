/*
 * Binds one followed-account row: avatar with 8dp rounded corners, nickname, and a follow button
 * whose label and style come from the bean's focused flag. It reports view type 1, distinct from
 * the empty-state row's 0.
 */
package app.library.focus;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.game.model.FocusAccountBean;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class AccountFocusItem extends HostedItemProvider<FocusAccountMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, FocusAccountMultiItem item, int position) {
        FocusAccountBean data = item.getData();
        helper.loadImageWithPlaceholder(mContext, R.id.library_focus_account, data.userDisplayInfo.szHeaderUrl, DisplayUtil.DP2PX(8))
                .setText(R.id.account_name, data.userDisplayInfo.szNickName)
                .setGone(R.id.btn_account_focus, item.selected)
                .setText(R.id.btn_account_focus, data.focused ? "已关注" : "关注ta")
                .setButtonStyle(R.id.btn_account_focus, data.focused ? 3 : 4)// 关注按钮样式
                .addOnClickListener(R.id.btn_account_focus);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_account_focus;
    }
}
