package com.tencent.mirora.danmu.chat.provider

import android.content.Context
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.danmu.bean.ChatMultiItemBean
import com.tencent.xfcg.biz.danmu.bean.ImCommentDetailBean
import com.tencent.xfcg.biz.util.ui.ViewHolder
import java.text.SimpleDateFormat
import java.util.Date

class ChatAttentionProvider {

    /**
     * Returns early when the item has no conversation bean, so the row keeps whatever the reused
     * holder showed before.
     */
    fun convert(helper: ViewHolder, data: ChatMultiItemBean, position: Int, mContext: Context) {
        val entry = data.mConversationBean ?: return
        val iconUrl = entry.icon
        // An empty icon URL falls back to the default group icon, so a recycled row never keeps a
        // stale image.
        if (!StringUtil.isEmpty(iconUrl)) {
            helper.displayRounderCenterImage(
                mContext,
                R.id.game_icon,
                iconUrl,
                DisplayUtil.dip2px(mContext, 21f)
            )
        } else {
            helper.setImageResource(
                R.id.game_icon,
                R.mipmap.app_group_list_icon_default_group
            )
        }

        helper.setText(R.id.game_name, entry.name)
            .setText(R.id.game_tags, entry.lastMsg)
            .setText(R.id.msg_time_tv, calcWeekTimeGapInStr(Date(entry.lastTime)))
            .setText(R.id.unread_msg_num_tv, entry.unreadMsg.toString())
            .setGone(R.id.msg_time_tv, entry.lastTime > 0)
            .setGone(R.id.unread_msg_num_tv, entry.unreadMsg > 0)
            .setText(R.id.game_tags, entry.desc)

    }

    fun calcWeekTimeGapInStr(date: Date): String {
        val now = Date()
        // Whole days elapsed, truncated by integer division. For example, 36 hours ago gives 1 and
        // shows "MM-dd", while 23 hours ago gives 0 and shows "HH:mm", even if that was the
        // previous calendar day.
        val gap = (now.time - date.time) / (1000 * 60 * 60 * 24)
        // A time in the future gives a negative gap, which is also non-zero, so it is shown as a
        // date.
        if (gap != 0L) {
            // 日期格式
            val dateFormat = SimpleDateFormat("MM-dd")
            return dateFormat.format(date)
        } else {
            // 时间格式
            val dateFormat = SimpleDateFormat("HH:mm")
            return dateFormat.format(date)
        }
    }
}
