/*
 * Builds a post-session settlement screen showing the user's avatar and nickname, the game icon,
 * online and offline times, play duration, a remaining-time hint with a clickable link, and an
 * abnormal-exit reason. newInstance packs the bean and threshold into the fragment arguments,
 * onCreate reads them back, and onCreateView binds everything through one ViewHolder chain and
 * sends tracking events. Later blocks in onCreateView overwrite values the chain already set for
 * isElsaVia and isStartGame sessions, so their order matters. The desk icon calls addShortcut,
 * which asks the host to create a launcher shortcut and then shows a guidance dialog.
 */
package com.tencent.xfcg.biz.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.formatTimeLabel
import com.tencent.xfcg.biz.util.model.SettleInfoBean
import com.tencent.xfcg.biz.util.system.PermissionRequestManager
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "SettleFragment"
private const val ARGS_SETTLE_INFO = "args.settle.info"
private const val ARGS_ACCOUNT_TIME_THRESHOLD = "args.account.time.threshold"

class SettleFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(settleInfo: SettleInfoBean, accountTimeThreshold: Int): SettleFragment {
            return SettleFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_SETTLE_INFO, settleInfo)
                    putInt(ARGS_ACCOUNT_TIME_THRESHOLD, accountTimeThreshold)
                }
            }
        }
    }

    /**
     * Stays null when no arguments were supplied, and onCreateView then returns the bare layout.
     */
    private var settleInfo: SettleInfoBean? = null

    /**
     * The 300 is kept only when there is no arguments bundle; otherwise onCreate replaces it with
     * the stored value.
     */
    private var accountTimeThreshold: Int = 300

    /**
     * The framework runs onCreate before onCreateView, so both fields are filled before any
     * binding reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            settleInfo = it.getParcelable(ARGS_SETTLE_INFO)
            accountTimeThreshold = it.getInt(ARGS_ACCOUNT_TIME_THRESHOLD)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_settle, container, false)
        val viewHolder = ViewHolder(rootView)
        // All binding and tracking below runs only for a non-null bean. Session times are
        // multiplied by 1000 before formatting, so they are treated as seconds; a missing time
        // becomes 0.
        settleInfo?.let { settleInfo ->
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // 要么时长用完，要么时长不足
            val isTimeUseUp = settleInfo.timeLess == 0L
            // timeLess is compared with the threshold in the same unit. With a threshold of 300, a
            // timeLess of 120 counts as low and 0 counts as both used up and low.
            val isTimeLess = settleInfo.timeLess < accountTimeThreshold
            // 剩余时长显示
            val timeLessHint = if (settleInfo.timeLess == 0L) {
                SpannableStringBuilder(getString(R.string.label_account_time_use_up))
            } else {
                // Integer division turns the threshold into the number shown in the label, for
                // example 300 / 60 = 5 and 330 / 60 also gives 5.
                SpannableStringBuilder(
                    getString(
                        R.string.label_account_time_less_than,
                        accountTimeThreshold / 60
                    )
                )
            }
            // The span starts at the old length, so it covers the added space plus the appended
            // label. For a 10-character hint, the span runs from index 10 to the new end.
            val startHighLightIndex = timeLessHint.length
            timeLessHint.append(" ").append(getString(R.string.label_click_get_more_time))
            // The span only receives taps because the chain below sets LinkMovementMethod on the
            // same TextView. Without it the link text would draw but not react.
            timeLessHint.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The VIP source is 5 when the time is fully used up and 4 otherwise, and it
                    // is passed into buildVipHomeUrl.
                    val vipSource = if (isTimeUseUp) 5 else 4
                    TrackBuilder("game_getduration_guidance_click", "1")
                        .eventArg("page_source", "3")
                        .eventArg("game_id", settleInfo.game?.gameStore?.iGameID.toString())
                        .track()
                    Router.build(
                        RouterManager.buildWebRouter(
                            RouterManager.buildVipHomeUrl(vipSource),
                            "",
                            true
                        )
                    ).go(context)
                    // The hosting activity is closed after the route starts, so the user does not
                    // return to this screen.
                    activity?.finish()
                }

                // Both the link color and the underline are set here, replacing the default link
                // styling.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = UIHelper.getColor(R.color.gu_color_325)
                    ds.isUnderlineText = true
                }
            }, startHighLightIndex, timeLessHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 时长不足 展示
            if (isTimeLess) {
                // This show event fires only for low time. Its extra_info is "1" when the time is
                // fully used up and "0" otherwise.
                TrackBuilder("game_getduration_guidance_show", "2")
                    .eventArg("page_source", "3")
                    .eventArg("extra_info", if (isTimeUseUp) "1" else "0")
                    .eventArg("game_id", settleInfo.game?.gameStore?.iGameID.toString())
                    .track()
            }
            // 游戏记录信息展示，包括用户信息、游戏信息，游戏时长等
            viewHolder
                .setCircleImageUrl(this, R.id.name_icon, settleInfo.user?.baseInfo?.headerUrl)
                .setImageUrl(this, R.id.game_icon, settleInfo.game?.gameStore?.szGameIcon)
                .setText(R.id.nick_name, settleInfo.user?.baseInfo?.nickname)
                .setText(
                    R.id.online_timestamp,
                    "上线时间 ${sdf.format(Date(1000L * (settleInfo.game_session_time?.start_time
                        ?: 0L)))}"
                )
                .setText(
                    R.id.offline_timestamp,
                    "下线时间 ${sdf.format(Date(1000L * (settleInfo.game_session_time?.end_time
                        ?: 0L)))}"
                )
                .setGone(R.id.time_not_enough, isTimeUseUp || isTimeLess)
                .setText(R.id.time_not_enough, timeLessHint)
                .setText(
                    R.id.device_time_cost,
                    settleInfo.game_session_time?.total_time?.formatTimeLabel(
                        true,
                        true,
                        true
                    )
                )
                .setMovementMethod(R.id.time_not_enough, LinkMovementMethod.getInstance())
                .setGone(
                    R.id.offline_abnormal,
                    settleInfo.isExitAbnormal && !isTimeUseUp && !isTimeLess
                )
                .setText(R.id.offline_abnormal, settleInfo.exitReason)
                .setGone(R.id.game_record_close_layout, settleInfo.showWonderfulTip)
                .setOnClickListener(R.id.delete_device_record) {
                    // Closing the record finishes the whole hosting activity, not just this
                    // fragment.
                    activity?.finish()
                }
                .setOnClickListener(R.id.desk_icon) {
                    // When the bean has no game store, tapping the desk icon does nothing.
                    settleInfo.game?.gameStore?.let { gameStore ->
                        val gameId = gameStore.iGameID
                        val gameName = gameStore.szGameName
                        val gameIconUrl = gameStore.szGameIcon
                        // The game's id, name and icon come straight from the game store, without
                        // any null or empty checks.
                        addShortcut(gameId, gameName, gameIconUrl)
                    }
                }

            // 畅玩
            if (settleInfo.isElsaVia) {
                // This runs after the chain above, so for ElsaVia sessions it overrides the
                // visibility of the time hint set there.
                viewHolder.setGone(R.id.time_not_enough, false)
            }

            // 展示本地记录的时间
            if (settleInfo.isStartGame) {
                // For locally started games, the server session times and total duration set by
                // the chain are overwritten with startLastPlay values. A missing end_ts or
                // start_ts counts as 0 in this difference.
                val timeCost: Long =
                    (settleInfo.startLastPlay?.end_ts ?: 0L) - (settleInfo.startLastPlay?.start_ts
                        ?: 0L)
                viewHolder.setText(
                    R.id.online_timestamp,
                    "上线时间 ${sdf.format(Date(1000L * (settleInfo.startLastPlay?.start_ts ?: 0L)))}"
                )
                    .setText(
                        R.id.offline_timestamp,
                        "下线时间 ${sdf.format(Date(1000L * (settleInfo.startLastPlay?.end_ts ?: 0L)))}"
                    )
                    .setText(
                        R.id.device_time_cost,
                        if (settleInfo.isElsaVia) "0秒" else timeCost.formatTimeLabel(
                            true,
                            true,
                            true
                        )
                    )
                // ElsaVia sessions hide both timestamps, and the cost reads "0秒" instead of the
                // measured time.
                viewHolder
                    .setVisible(R.id.online_timestamp, !settleInfo.isElsaVia)
                    .setVisible(R.id.offline_timestamp, !settleInfo.isElsaVia)
            }

            // The settlement page event is sent on every onCreateView, so the event repeats each
            // time the view is recreated, and it is skipped when the game store is missing.
            settleInfo.game?.gameStore?.let { gameStore ->
                TrackBuilder("Settlement_page", "2")
                    .eventArg("page_source", "3")
                    .eventArg("game_id", gameStore.iGameID.toString())
                    .track()
            }
        }
        // When settleInfo is null, this layout is returned showing only what the XML defines.
        return rootView
    }

    /**
     * The shortcut request is handed to the host proxy first, and the dialog is shown right after
     * it without waiting for any result.
     */
    private fun addShortcut(gameId: Long, gameName: String, gameIcon: String) {
        PlayActivity.userLeaveHintGap(1, -1L)
        XfCgHostBehaviorProxy.get().addShortcut(gameId, gameName, gameIcon, 0, "37")
        CGCommonDialog.Builder(this)
            .setLabel(getString(R.string.title_add_shortcut_desktop))
            .setContent(getString(R.string.content_hint_add_shortcut_desktop))
            .setMainButton(getString(R.string.label_open_settings)) { dialog, _ ->
                dialog.dismiss()
                // The main button passes the hosting activity, cast to ShadowActivity, to the
                // permission manager so it can open the shortcut permission settings.
                PermissionRequestManager.openShortcutPermissionSettings(activity as ShadowActivity?)
            }
            .setSubButton(getString(R.string.label_know_operation)) { dialog, _ ->
                dialog.dismiss()
                // The secondary button closes the dialog and asks the host to navigate to the
                // shortcut guidance URL, with this fragment as the origin.
                XfCgHostBehaviorProxy.get().navigate(
                    XfCgHostBehavior.Navigator(this, RouterManager.buildShortcutUrl())
                )
            }.build().show()
    }
}
