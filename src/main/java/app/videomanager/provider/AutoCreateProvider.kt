/*
 * Binds the list row of view type 2, which holds the auto-create switch and the bound-role area,
 * from a VideoManagerItem, then sends a tracking event for it. convert reads only item.roleInfo:
 * its sortOrder and roleDetail decide the switch state, which sections are visible, the texts and
 * the tracked action code. The switch, help and change-role views are registered as child clicks
 * for the adapter to handle.
 */
package app.videomanager.provider

import android.widget.Switch
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import app.videomanager.report.VideoManagerItem
import gamer.common.util.EventTracker

class AutoCreateProvider: BaseItemProvider<VideoManagerItem, GamerViewHolder>() {

    override fun layout(): Int = R.layout.item_video_manager_create

    override fun viewType(): Int = 2

    override fun convert(helper: GamerViewHolder?, item: VideoManagerItem?, position: Int) {
        // Rows with no holder, item or roleInfo are left unbound.
        helper?: return
        item?: return
        item.roleInfo?: return
        val autoCreate = helper.getView<Switch>(R.id.vmanager_auto_create)
        // The switch is on only when sortOrder is 1 and a role is bound, so sortOrder 1 with no
        // role still shows it off.
        autoCreate.isChecked = item.roleInfo.sortOrder == 1 && item.roleInfo.roleDetail != null
        // The divider and role section are shown only while the switch is on.
        helper.addOnClickListener(R.id.vmanager_auto_create, R.id.vmanager_help)
            .setGone(R.id.bind_divide_view, autoCreate.isChecked)
            .setGone(R.id.bind_role_layout, autoCreate.isChecked)
        //已绑定角色
        if (item.roleInfo.roleDetail != null) {
            // A bound role shows "roleName | szPartitionName" and the role icon in place of the
            // generic tip icon.
            helper.setText(R.id.bind_change_tv, "切换角色")
                .setGone(R.id.bind_tip_iv, false)
                .setGone(R.id.bind_tip_role_iv, true)
                .setText(R.id.bind_tip_tv, "${item.roleInfo.roleDetail.roleName} | ${item.roleInfo.roleDetail.szPartitionName}")
                .addOnClickListener(R.id.bind_change_layout)

        } else {
            //未绑定角色
            helper.setText(R.id.bind_tip_tv, "当前未绑定角色")
                .setText(R.id.bind_change_tv, "绑定角色")
                .setGone(R.id.bind_tip_iv, true)
                .setGone(R.id.bind_tip_role_iv, false)
                .addOnClickListener(R.id.bind_change_layout)
        }

        // For example, sortOrder 1 with no role gives "1", sortOrder 1 with a role gives "3", and
        // any other sortOrder gives "2".
        val action = let {
            when {
                item.roleInfo.sortOrder == 1 -> {
                    if (item.roleInfo.roleDetail == null) {
                        "1"
                    } else {
                        "3"
                    }
                }
                else -> {
                    "2"
                }
            }
        }
        // This runs on every bind, so the same row can report again when it is rebound.
        EventTracker("content_highlight_switchshow","2")
            .addParam("action",action)
            .track()
    }
}
