/*
 * Binds one title row of a benefit list from an ActivityMultiItem: the title, an optional
 * subtitle, and an account label that shows the fixed prompt "绑定角色" when no account name is set.
 * Taps on either the account label or the bind icon run the bindRoleFunc callback.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.content.Context
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.bean.ActivityMultiItem
import com.tencent.xfcg.biz.util.ui.BasicProvide
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder

/**
 * bindRoleFunc is a var, and the click lambdas read it when tapped, so a replacement assigned
 * later takes effect for rows that are already bound.
 */
class ActivityTitleProvider(
    context: Context,
    var bindRoleFunc: () -> Unit
) :
    BasicProvide<ActivityMultiItem>(context) {

    override fun getLayoutId(): Int = R.layout.item_game_benefit_title

    override fun onBindViewHolder(holder: ViewHolder, data: ActivityMultiItem, position: Int) {
        holder.rootView?.also {
            // The gift_part_binded flag is true only when mIsGiftTitle is true and mAccountName is
            // empty; a gift title with any account name gives false.
            holder.setText(R.id.title, data.mTitle)
                .setText(R.id.sub_title, data.mSubTiTle, data.mSubTiTle.isNotEmpty())
                .setGone(R.id.title_go, data.mSubTiTle.isNotEmpty())
                .setText(
                    R.id.account_name,
                    if (StringUtil.notEmpty(data.mAccountName)) data.mAccountName else "绑定角色"
                )
                .setTextColor(R.id.account_name, UIHelper.getColor(R.color.gu_skin_color_000))
                .setGone(R.id.gift_part, data.mIsGiftTitle)
                .setGone(
                    R.id.gift_part_binded,
                    (StringUtil.isEmpty(data.mAccountName) && data.mIsGiftTitle)
                )
                .setTextColor(
                    R.id.account_name,
                    if (StringUtil.isEmpty(data.mAccountName)) {
                        // An empty account name gets gu_color_000, and any non-empty name gets
                        // gu_skin_color_302.
                        UIHelper.getColor(R.color.gu_color_000)
                    } else {
                        UIHelper.getColor(R.color.gu_skin_color_302)
                    }
                )
                .setOnClickListener(R.id.account_name) {
                    bindRoleFunc()
                }
                .setOnClickListener(R.id.icon_bind) {
                    bindRoleFunc()
                }
        }
    }

    override fun getItemViewType(): Int {
        return 2
    }
}
