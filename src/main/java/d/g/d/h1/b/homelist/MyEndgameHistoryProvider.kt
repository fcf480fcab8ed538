/*
 * Binds a personal highlight row of view type 3 from a RoleItem's extra item and its battle info.
 * It shows kill/death/assist counts, a mode-and-result label, a month-day date, the template image
 * and name, and the hero cover or a default. Tapping the share area builds LaunchParams from the
 * item and opens a share dialog; tapping anywhere else on the row opens the highlight video as a
 * web route through the router. Both listeners are set on every bind, so they always act on the
 * record currently shown.
 */
package d.g.d.h1.b.homelist

import android.text.SpannableStringBuilder
import android.view.View
import app.login.model.LaunchParams
import app.login.model.ShareManager2 as ShareManager
import app.text.span.GamerViewHolder
import app.core.AppNavigation
import app.game.model.GameHighlightData
import app.endgame.EndGameTracker as EventTracker
import app.endgame.RoleItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.gamermm.auth.share.ShareDialog

import java.util.Date

class MyEndgameHistoryProvider : BaseItemProvider<RoleItem, GamerViewHolder>() {
    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return R.layout.item_my_endgame_history
    }

    override fun convert(helper: GamerViewHolder?, item: RoleItem?, position: Int) {
        if (helper == null || item == null) {
            return
        }
        // Both extra and its infoBean are required; if either is missing, binding stops and the
        // recycled view keeps its old contents.
        val record = item.extra ?: return
        val battleRecord = record.infoBean ?: return
        //成绩
        val win = battleRecord.battle_result == 1
        val builder = SpannableStringBuilder()

        // Built straight from the three count fields, so k=5, d=2, a=7 gives 5杀/2死/7助.
        builder.append("${battleRecord.battle_k}杀/${battleRecord.battle_d}死/${battleRecord.battle_a}助")


        //英雄封面
        val heroId = record.endgame_hero
        if (heroId?.cover_url == null)
            helper.setImageResource(R.id.endgame_cover, R.mipmap.bg_default_game_cover)
        else
            helper.loadImageFromView(R.id.endgame_cover, heroId?.cover_url, 0)


        val type = when (battleRecord.battle_type) {
            2 -> "排位"
            3 -> "巅峰"
            else -> "匹配"
        }
        // battle_time goes straight into the Date constructor, and only month and day are shown.
        val date = Date(battleRecord.battle_time)
        val battle_time_str = TimeUtil.getStringFromDate(date, "MM月dd日")
        helper.setText(R.id.record_battle_result, builder)
                .setText(R.id.record_kill_state, "$type${if (win) "胜利" else "失败"}")
                .setText(R.id.record_battle_time, battle_time_str)
                .loadImageFromView(R.id.endgame_tag_iv, record.endgame_template?.template_url, 0)
                .setText(R.id.endgame_tag_tv, record.endgame_template?.template_name ?: "精彩瞬间")
                .setOnClickListener(R.id.endgame_share_layout) {
                    shareEndgame(record, this, it)
                }

        // The row's own click listener is set here rather than through the adapter's item click.
        helper.getItemView().setOnClickListener {
            openEndgameVideo(record, this, it)
        }
    }

    private fun shareEndgame(record: GameHighlightData.EndgameItem, provider: MyEndgameHistoryProvider, view: View) {
        // A null callback URL returns before any dialog is built; otherwise the URL gets the same
        // toolbar suffix that the open path uses.
        val shareUrl = "${record.noLoginCallback ?: return}&toolbar_style=2"
        // The two fixed strings, the hero cover URL and the share URL go into the builder's id,
        // nickname, access token and channel key fields.
        val param = LaunchParams.Builder(0)
                .withId("先锋创意工坊")
                .withNickname("快来挑战我的精彩瞬间吧！")
                .withAccessToken(record.endgame_hero?.cover_url)
                .withChannelKey(shareUrl)
                .build()
        param.subChannel = 1
        // This web route is built with true as its last argument, unlike the false used when
        // opening the video.
        val shareLink = AppNavigation.getUrlApi().buildWebRoute(shareUrl, "", true)
        param.extraInfo = shareLink

        // All three share callbacks are empty, so success, failure and cancel are all ignored
        // here.
        val dialog = ShareDialog.create(provider.mContext, param, object : ShareManager.ShareCallback {
            override fun shareSuccess(shareChannel: Int) {
            }

            override fun shareFailed(platform: Int, errorInfo: String?) {
            }

            override fun shareCanceled(shareChannel: Int) {
            }
        })
        dialog.show()
    }

    private fun openEndgameVideo(record: GameHighlightData.EndgameItem, historyProvider: MyEndgameHistoryProvider, view: View) {
        val finalVideoUrl = record.noLoginCallback ?: return
        // Uses the same five-character threshold as EndgameHistoryProvider, but tracks a room
        // click with "1" instead.
        if (finalVideoUrl.length > 5) {
            EventTracker.trackRoomClick("1")
            Router.build(
                    AppNavigation.getUrlApi().buildWebRoute(finalVideoUrl + "&toolbar_style=2", "", false))
                    .go(historyProvider.mContext)
        }
    }
}
