/*
 * Binds the gift row that shows the bound game role and offers binding and a tips dialog. The
 * label is built from viewModel.distInfo.binding each time setAccountName runs. A click on the
 * bind row calls showLoading only when VideoHelper.checkLoginOrGo returns true, and the tips
 * dialog closes itself from its listener.
 */
package app.gamedetail.adapter

import d.g.d.u0.b0.widget.VideoHelper
import app.gamedetail.CommentItem
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import com.tencent.gamermm.ui.widget.dialog.FocusGameBindingTipsDialog
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class GiftBindItem constructor(var viewModel: GameDetailViewModel) : HostedItemProvider<CommentItem, GamerViewHolder>() {

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)

        if (helper == null) {
            return
        }

        item ?: return
        val hostedGameInfo = item.gameInfo
        hostedGameInfo ?: return
        val game = hostedGameInfo.game
        game ?: return
        // Runs only after item, gameInfo and game all pass the null checks.
        setAccountName(helper)

        helper.setOnClickListener(R.id.bind_role_layout) {
            if (VideoHelper.checkLoginOrGo(mContext)) {
                viewModel.showLoading()
            }
        }

        helper.setOnClickListener(R.id.icon_tips) {
            FocusGameBindingTipsDialog.Builder(mContext).setListener { dialog, param ->
                dialog.dismiss()
            }.build().show()
        }

    }

    fun setAccountName(helper: GamerViewHolder) {
        val binding = viewModel.distInfo?.binding
        if (binding == null) {
            helper.setText(R.id.account_name, "绑定角色")
        } else {
            // With a binding, the label joins the role name and the partition name with " | ".
            helper.setText(R.id.account_name, "当前角色 ${binding.roleName} | ${binding.szPartitionName}")
        }
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_adapter_gift_bind
    }

    override fun viewType(): Int {
        return 12
    }
}
