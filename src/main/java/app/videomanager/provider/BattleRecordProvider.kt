/*
 * Binds one battle-record row of view type 3 from a GameRecordItem's videoEntry.data: result,
 * kill/death/assist line, match time, battle tag, hero icon, evaluation and MVP badges. A publish
 * button, a publish layout and a fail layout follow videoEntry.videoStatus. convert does all the
 * binding and calls formatBattleTime and getBattleIcon as helpers. showNotGoodToast is attached to
 * the fail icon, and only the publish button is registered as a child click for the adapter.
 */
package app.videomanager.provider

import android.text.SpannableStringBuilder
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameRecordBean
import app.text.span.GamerViewHolder
import app.ui.system.ThemeUtils
import game.rolebinding.GameRecordItem
import java.util.Date

class BattleRecordProvider : BaseItemProvider<GameRecordItem, GamerViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_record_history
    }

    override fun viewType(): Int {
        return 3
    }

    override fun convert(helper: GamerViewHolder?, item: GameRecordItem?, position: Int) {
        // Returns before touching any view when the entry or its data is missing, so the views
        // keep whatever they showed before.
        if (helper == null || item == null || item.videoEntry == null || (item.videoEntry?.data == null)) {
            return
        }
        // gameResult is compared as a string: only "1" counts as a win, and any other value,
        // including empty, shows as a loss.
        val win = item.videoEntry!!.data!!.gameResult == "1"
        // For example, killCnt 5, deadCnt 2 and assistCnt 7 give "5杀/2死/7助".
        val killStr = "${item.videoEntry!!.data!!.killCnt}杀/${item.videoEntry!!.data!!.deadCnt}死/${item.videoEntry!!.data!!.assistCnt}助"
        val ss = SpannableStringBuilder(killStr)
        // The evaluation badge shows only for branchEvaluate 1 through 10, and the MVP badge only
        // when mvpCnt is the string "1".
        helper.setText(R.id.record_battle_result, if (win) "胜利" else "失败")
            .setTextColor(R.id.record_battle_result, ThemeUtils.getColorCompat(mContext, if (win) R.color.gu_skin_color_000 else R.color.gu_color_237))
            .setText(R.id.record_kill_state, ss)
            .setText(R.id.record_battle_time, formatBattleTime(item.videoEntry!!.data!!.gameTime))
            .setText(R.id.record_battle_tag, item.videoEntry!!.data!!.battleTypeStr)
            .setImageResource(
                R.id.vmanager_tip_evalute_iv,
                getBattleIcon(item.videoEntry!!.data!!.branchEvaluate)
            )
            .setGone(
                R.id.vmanager_tip_evalute_iv,
                item.videoEntry!!.data!!.branchEvaluate > 0 && item.videoEntry!!.data!!.branchEvaluate <= 10
            )
            .setGone(R.id.vmanager_tip_mvp_iv, "1" == item.videoEntry!!.data!!.mvpCnt)
            .loadImageFromView(R.id.record_user_icon, item.videoEntry!!.data!!.heroIcon, 8)
        //按钮逻辑
        helper.addOnClickListener(R.id.vmanage_publish_btn)
            .setGone(
                R.id.vmanage_publish_btn,
                item.videoEntry!!.videoStatus != 1 && item.videoEntry!!.videoStatus != 3
            )
            .setGone(R.id.vmanage_publish_layout, item.videoEntry!!.videoStatus == 1)
            .setGone(R.id.vmanage_fail_layout, item.videoEntry!!.videoStatus == 3)
            .setOnClickListener(R.id.vmanager_fail_iv) { showNotGoodToast(it) }
        //根据状态设置按钮
        when (item.videoEntry!!.videoStatus) {
            // Before this switch, the button was hidden for statuses 1 and 3, which show the
            // publish or fail layout instead, while status 2 keeps the button visible with the
            // watch label.
            2 -> {
                helper.setButtonStyle(R.id.vmanage_publish_btn, 14)
                    .setText(R.id.vmanage_publish_btn, "观看视频")
            }
            // Status 3 still styles and labels the hidden button; the visible fail layout's icon
            // shows the toast when tapped.
            3 -> {
                //失败重试
                helper.setButtonStyle(R.id.vmanage_publish_btn, 20)
                    .setText(R.id.vmanage_publish_btn, "手动重试")
            }
            // Status 1 uses the same style and label as the default branch while its button stays
            // hidden.
            1 -> {
                helper.setButtonStyle(R.id.vmanage_publish_btn, 20)
                    .setText(R.id.vmanage_publish_btn, "生成视频")
            }
            else -> {
                // 对局7天内才显示按钮
                (item.videoEntry!!.data!!.gameTime.toLongOrNull() ?: 0).let {
                    // gameTime is in seconds, so the button shows only while now is before
                    // gameTime*1000 plus 604,800,000 ms (7 days). An unparsable gameTime becomes
                    // 0, which puts the cutoff in 1970 and hides the button.
                    helper.setGone(
                        R.id.vmanage_publish_btn,
                        System.currentTimeMillis() < it * 1000 + 1000 * 60 * 60 * 24 * 7
                    )
                }
                // Every status other than 1, 2 and 3 ends up with style 20 and the generate label.
                helper.setButtonStyle(R.id.vmanage_publish_btn, 20)
                    .setText(R.id.vmanage_publish_btn, "生成视频")
            }
        }
    }

    /**
     * Turns epoch seconds held in a string into "MM-dd HH:mm" text, or returns null when that
     * fails.
     */
    fun formatBattleTime(time: String): String? {
        return try {
            // Multiplied by 1000 because Date takes milliseconds.
            val date = Date(time.toLong() * 1000)
            TimeUtil.getStringFromDate(date, "MM-dd HH:mm")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Codes 1 through 9 each map to their own icon, and every other value, including 10, falls to
     * the yfuzhu icon; convert hides the badge outside 1..10.
     */
    fun getBattleIcon(branchEvaluate: Int): Int {
        return when (branchEvaluate) {
            1 -> R.mipmap.app_game_record_icon_jtop
            2 -> R.mipmap.app_game_record_icon_ytop
            3 -> R.mipmap.app_game_record_icon_jmiddle
            4 -> R.mipmap.app_game_record_icon_ymiddle
            5 -> R.mipmap.app_game_record_icon_jad
            6 -> R.mipmap.app_game_record_icon_yad
            7 -> R.mipmap.app_game_record_icon_jdaye
            8 -> R.mipmap.app_game_record_icon_ydaye
            9 -> R.mipmap.app_game_record_icon_jfuzhu
            else -> {
                R.mipmap.app_game_record_icon_yfuzhu
            }
        }
    }

    companion object {
        /**
         * The view argument is ignored; every tap shows the same fixed toast.
         */
        fun showNotGoodToast(view: View?) {
            LibraryHelper.showToast("本局表现平平，再来一局试试")
        }
    }
}
