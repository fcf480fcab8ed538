/*
 * Binds one followed-account row: the avatar from szHeaderUrl, the nickname, and the follow
 * button, whose text and style come from the bean's focused flag. The button's visibility follows
 * item.mIsMyAccount through setGone. addOnClickListener sends button taps to the fragment's
 * onItemChildClick.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.FocusAccountBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class MyFocusAccountProvider extends GamerItemProvider<FocusAccountMultiItem, GamerViewHolder> {

    private static final String TAG = "MyFocusAccountProvider";

    @Override
    public int viewType() {
        // View type 1 keeps real rows apart from the type-0 placeholder.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_account_focus;
    }

    @Override
    public void convert(GamerViewHolder viewHolder, FocusAccountMultiItem item, int position) {
        FocusAccountBean accountBean = item.getData();
        viewHolder.displayImage(mContext, R.id.library_focus_account, accountBean.userDisplayInfo.szHeaderUrl,
                DisplayUtil.DP2PX(8.0F))
                .setText(R.id.account_name, accountBean.userDisplayInfo.szNickName)
                .setGone(R.id.btn_account_focus, item.mIsMyAccount)
                .setText(R.id.btn_account_focus, accountBean.focused ? "已关注" : "关注ta")
                .setButtonStyle(R.id.btn_account_focus, accountBean.focused ? 16 : 11)
                .addOnClickListener(R.id.btn_account_focus);
    }
}
