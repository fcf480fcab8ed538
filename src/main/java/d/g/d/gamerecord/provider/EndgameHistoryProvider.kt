/*
 * Binds a battle-history row of view type 3 from a RoleItem's detail record. It formats
 * kill/death/assist text, picks a battle-mode label, reformats the battle time, loads cover and
 * tag images, and shows one of several highlight-video states chosen by the endgame status.
 * Tapping the play area calls openEndgame, which turns the record's callback URL into a web route
 * and opens it through the router. The tag text view saves its layout-supplied label in a view
 * tag, so a recycled row can put that label back after a video name replaced it.
 */
package d.g.d.gamerecord.provider

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.text.span.GamerViewHolder
import app.core.AppNavigation
import app.game.model.GameHighlightData
import app.endgame.EndGameTracker as EventTracker
import app.endgame.RoleItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R

class EndgameHistoryProvider : BaseItemProvider<RoleItem, GamerViewHolder>() {
    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return R.layout.item_endgame_history
    }

    override fun convert(helper: GamerViewHolder?, item: RoleItem?, position: Int) {
        if (helper == null || item == null) {
            return
        }
        // Without a detail record, binding stops and the recycled view keeps whatever it showed
        // before.
        val record = item.detail ?: return

        //成绩
        val win = record.battle_result == "胜利"
        val builder = SpannableStringBuilder()

        // kda must look like "k/d/a": for "5/2/7" the text becomes 5杀/2死/7助, while a value with no
        // slash or fewer than three parts leaves the result text empty.
        if (record.kda.contains("/")) {
            val strs = record.kda.split("/")
            if (strs.size >= 3) {
                builder.append("${strs[0]}杀/${strs[1]}死/${strs[2]}助")
            }
        }

        //英雄封面
        val heroId = record.endgame_hero
        // A missing hero or a missing cover URL falls back to the bundled default cover.
        if (heroId?.cover_url == null)
            helper.setImageResource(R.id.endgame_cover, R.mipmap.bg_default_game_cover)
        else
            helper.loadImageFromView(R.id.endgame_cover, heroId?.cover_url, 0)


        // Only battle_type 2 and 3 get their own labels; every other value, unknown ones included,
        // shows the default match label.
        val type = when (record.battle_type) {
            2 -> "排位"
            3 -> "巅峰"
            else -> "匹配"
        }
        helper.setText(R.id.record_battle_result, builder)
                .setText(R.id.record_kill_state, "${type}${record.battle_result}")
                .setText(R.id.record_battle_time, formatBattleTime(record.battle_time))
                .loadImageFromView(R.id.record_user_icon, record.hero_cover, DisplayUtil.dip2px(mContext, 22f))
                .loadImageFromView(R.id.endgame_tag_iv, record.endgame_template?.template_url, 0)
                .addOnClickListener(R.id.vmanage_publish_btn, R.id.endgame_create_layout)

        val tagTv = helper.getView<TextView>(R.id.endgame_tag_tv)
        // Only on the first bind is the layout's original label stored, keyed by the view's own
        // id, so later binds cannot overwrite it with a video name.
        if (tagTv.getTag(R.id.endgame_tag_tv) == null) tagTv.setTag(R.id.endgame_tag_tv, tagTv.text)
        val firstVideo = record.video_list?.getOrNull(0)
        if (firstVideo != null) {
            // Only the first video's template name is shown, with a fixed label when that name is
            // null.
            val firstVideoName = firstVideo.template_name ?: "精彩瞬间"

            helper.setText(R.id.endgame_tag_tv, firstVideoName)
        } else {
            // With no video, the label saved on first bind is restored.
            helper.setText(R.id.endgame_tag_tv, tagTv.getTag(R.id.endgame_tag_tv) as CharSequence)
        }

        // A missing endgame counts as status 0; 0 drives the create layout, 1 the in-progress
        // layout, 2 the play layout, and 3 swaps the in-progress caption for the failure text.
        val status = record.endgame?.status ?: 0
        helper.setGone(R.id.endgame_create_layout, status == 0)
                .setGone(R.id.endgame_play_layout, status == 2)
                .setText(R.id.create_state, if (status == 3) "制作失败..." else "制作中...")
                .setGone(R.id.endgame_createing_layout, status == 1).setOnClickListener(R.id.endgame_play_layout) {
                    // The listener is replaced on every bind, so it always captures the record now
                    // bound to this view.
                    openEndgame(record, this, it)
                }
    }


    private fun openEndgame(record: GameHighlightData.BattleRecord, historyProvider: EndgameHistoryProvider, view: View) {
        val finalVideoUrl = record.endgame?.noLoginCallback ?: return
        // URLs of five characters or fewer are ignored; otherwise a click is tracked with "7" and
        // "&toolbar_style=2" is appended, which assumes the URL already has a query string.
        if (finalVideoUrl.length > 5) {
            EventTracker.trackChaungyiClick("7")
            Router.build(
                    AppNavigation.getUrlApi().buildWebRoute(finalVideoUrl + "&toolbar_style=2", "", false))
                    .go(historyProvider.mContext)
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and re-renders it as "MM-dd HH:mm", dropping the year
     * and seconds.
     */
    fun formatBattleTime(battleTime: String): String? {
        var desireDate: String? = null
        try {
            desireDate = TimeUtil.getStringFromDate(
                    TimeUtil.getDateFromString(battleTime, "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any exception during parsing or formatting is printed and swallowed, so an unparseable
        // time returns null.
        return desireDate
    }
}
