/*
 * Drives the queue panel shown on the loading progress bar while a cloud game waits for a device.
 * On the first onEnd with a context, it inflates the queue layout, sets margins from VIP tier and
 * orientation, shows the layout as the bar's indicator and wires the click handlers. It then
 * caches the holder in fragment.queueIndicatorViewHolder so later calls skip that setup. Every
 * call refreshes the panel from queueInfo and fragment.prepareParams (position, tier badge, tip
 * text and VIP background) and then applies the theme. The first refresh per fragment also
 * schedules a delayed follow-up through getCommonResp, guarded by fragment.isLadarDialogShow.
 */
package com.tencent.xfcg.biz.ui

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.ui.CGSeekBar
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import rx.Observable

/**
 * onEnd reads the queue position and wait time only from this constructor value, never from the
 * fragment.
 */
internal class QueueProgressListener(
    private val fragment: LoadingFragment,
    private val isLand: Boolean,
    private val queueInfo: GmCgPlayQueueInfo
) : CGSeekBar.OnProgressListener {

    /**
     * Nothing happens when progress starts; all panel work is done in onEnd.
     */
    override fun onStart(progress: Int) {
    }

    override fun onEnd(progress: Int) {
        // Tier flags are read once per call and default to false when prepareParams is null;
        // hasVipFreeCount is true only for a count above zero, so null and 0 both mean no free
        // trial.
        val hasVipFreeCount = ((fragment.prepareParams?.vipExpLeftCount ?: 0) > 0)
        val isVip = fragment.prepareParams?.isVip ?: false
        val isSvip = fragment.prepareParams?.isSvip ?: false
        // The thumb is shown on every call, even when there is no context and nothing else runs.
        fragment.progressBar.showThumb(true)
        // Without a context (fragment not attached), everything below is skipped, including the
        // delayed refresh.
        fragment.context?.let { context ->
            if (fragment.queueIndicatorViewHolder == null) {
                // Built only once, so the click lambdas capture this call's hasVipFreeCount; later
                // calls with a changed count do not change what the VIP button does.
                val allViewHolder = ViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.layout_cloud_game_new_queue, fragment.progressBar, false
                    )
                )
                // Margins, showing the indicator and exposure tracking need a root view; the click
                // handlers are attached either way.
                allViewHolder.rootView?.let { contentView ->
                    if (isVip || isSvip) {
                        // VIP or SVIP in portrait gets a 45dp top margin, applied only when the
                        // layout already has params; landscape adds a 30dp left margin.
                        if (!isLand) {
                            (allViewHolder.getView(R.id.main_queue_layout) as ConstraintLayout).layoutParams?.let { _ ->
                                (allViewHolder.getView(R.id.main_queue_layout) as ConstraintLayout).also {
                                    (it.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                                        setMargins(
                                            0,
                                            DisplayUtil.dip2px(fragment.activity, 45f),
                                            0, 0
                                        )
                                    }
                                    // Reassigning the same params calls requestLayout, so the
                                    // changed margins take effect.
                                    it.layoutParams = it.layoutParams
                                }
                            }
                        } else {
                            (allViewHolder.getView(R.id.main_queue_layout) as ConstraintLayout).also {
                                (it.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                                    setMargins(
                                        DisplayUtil.dip2px(fragment.activity, 30f),
                                        DisplayUtil.dip2px(fragment.activity, 45f),
                                        0, 0
                                    )
                                }
                                it.layoutParams = it.layoutParams
                            }
                        }

                    } else {
                        (allViewHolder.getView(R.id.main_queue_layout) as ConstraintLayout).also {
                            (it.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                                // Non-VIP users get zero margins in either orientation.
                                setMargins(0, 0, 0, 0)
                            }
                            it.layoutParams = it.layoutParams
                        }
                    }
                    fragment.progressBar.showIndicator(contentView)
                    // Tracked here, so the exposure event fires once when the panel is first
                    // shown, not on each refresh.
                    fragment.trackMobileQueueDialog(
                        "game_began",
                        "2",
                        "3",
                        fragment.prepareParams?.gameId.toString(),
                        fragment.prepareParams?.gameMatrixId ?: ""
                    )
                }
                // Exit stops allocation, hides the panel and finishes the activity; unlike the
                // other exits, it does not report the queue over IPC.
                allViewHolder.setOnClickListener(R.id.exit_queue) {
                    fragment.sharedViewModel.stopAllocate()
                    fragment.progressBar.hideIndicator()
                    // The third tracking argument tells the clicks apart: 3 for exit, 2 for live
                    // and walk-wait, 0 for the free priority trial, 4 for opening the VIP page.
                    fragment.trackMobileQueueDialog(
                        "frame_queue_click",
                        "1",
                        "3",
                        fragment.prepareParams?.gameId.toString(),
                        fragment.prepareParams?.gameMatrixId ?: ""
                    )
                    fragment.activity?.finish()
                }.setOnClickListener(R.id.live_button) {
                    fragment.progressBar.hideIndicator()
                    fragment.trackMobileQueueDialog(
                        "frame_queue_click",
                        "1",
                        "2",
                        fragment.prepareParams?.gameId.toString(),
                        fragment.prepareParams?.gameMatrixId ?: ""
                    )
                    // Host navigation happens only for NormalPlay; other play types still report
                    // the queue and finish.
                    fragment.takeIf {
                        fragment.playType == XfCgPlayType.NormalPlay
                    }?.let {
                        // 跳转云游戏直播间
                        XfCgHostBehaviorProxy.get().navigate(
                            XfCgHostBehavior.Navigator(
                                fragment, RouterManager.buildLivePage(
                                    fragment.prepareParams?.liveCategoryId ?: ""
                                )
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        )
                    }

                    // The allocating request and queue info are read from the allocate manager
                    // singleton at click time and sent before the activity finishes.
                    IPCSender.onAllocateQueue(
                        XfCgDeviceAllocateManager.get().allocatingRequest,
                        XfCgDeviceAllocateManager.get().allocatingQueueInfo
                    )
                    fragment.activity?.finish()
                }.setOnClickListener(R.id.walk_wait_queue) {
                    fragment.progressBar.hideIndicator()
                    fragment.trackMobileQueueDialog(
                        "frame_queue_click",
                        "1",
                        "2",
                        fragment.prepareParams?.gameId.toString(),
                        fragment.prepareParams?.gameMatrixId ?: ""
                    )
                    fragment.takeIf {
                        fragment.playType == XfCgPlayType.NormalPlay
                    }?.let {
                        var tripHelperPage: String? = null
                        // A null or empty liveCategoryId routes to game detail for
                        // fragment.gameId; otherwise it routes to the live page, where !! holds
                        // because isNullOrEmpty returned false.
                        fragment.prepareParams?.liveCategoryId.let { liveCategoryId ->
                            tripHelperPage = if (liveCategoryId.isNullOrEmpty()) {
                                RouterManager.buildGameDetail(fragment.gameId)
                            } else {
                                RouterManager.buildLivePage(liveCategoryId!!)
                            }
                        }

                        // CLEAR_TOP with SINGLE_TOP reuses an existing target activity in the task
                        // instead of stacking a new one.
                        XfCgHostBehaviorProxy.get()
                            .navigate(
                                XfCgHostBehavior.Navigator(
                                    fragment,
                                    tripHelperPage
                                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            )
                    }

                    IPCSender.onAllocateQueue(
                        XfCgDeviceAllocateManager.get().allocatingRequest,
                        XfCgDeviceAllocateManager.get().allocatingQueueInfo
                    )
                    fragment.activity?.finish()
                }.setOnClickListener(R.id.vip_bg) {
                    // Only identityProfType 0 reacts; any other value makes this click do nothing.
                    if (queueInfo.identityProfType == 0) {
                        if (hasVipFreeCount) {
                            CGLog.i("LoadingFragment", "点击体验优先排队功能")
                            // With a free trial left, allocation restarts with argument 2 while
                            // staying on this page.
                            fragment.sharedViewModel.restartAllocate(2)
                            fragment.trackMobileQueueDialog(
                                "frame_queue_click",
                                "1",
                                "0",
                                fragment.prepareParams?.gameId.toString(),
                                fragment.prepareParams?.gameMatrixId ?: ""
                            )
                        } else {
                            // The observer handler is stored before the VIP page opens with source
                            // 25 and tag vipQueue.
                            fragment.vipObserverChange = VipObserverChangeHandler(this@QueueProgressListener, fragment)
                            fragment.openVipPage(25, "vipQueue")

                            fragment.trackMobileQueueDialog(
                                "frame_queue_click",
                                "1",
                                "4",
                                fragment.prepareParams?.gameId.toString(),
                                fragment.prepareParams?.gameMatrixId ?: ""
                            )
                        }

                    }
                }.setOnClickListener(R.id.bottom_ladar_layout) {
                    // Radar tracks its own event, routes through Router with the inflating
                    // context, reports the queue and finishes; it does not hide the indicator
                    // first.
                    TrackBuilder("radar_click", "1")
                        .eventArg("action", "2")
                        .track()
                    // 跳转雷达页
                    Router
                        .build(RouterManager.buildRadarPage())
                        .go(context)
                    IPCSender.onAllocateQueue(
                        XfCgDeviceAllocateManager.get().allocatingRequest,
                        XfCgDeviceAllocateManager.get().allocatingQueueInfo
                    )
                    fragment.activity?.finish()
                }

                // Caching the holder makes later calls skip construction for as long as it stays
                // non-null.
                fragment.queueIndicatorViewHolder = allViewHolder
            }
            // The refresh runs on every call: the live_button flag is true when liveCategoryId is
            // non-empty, and the title falls back to an empty string.
            fragment.queueIndicatorViewHolder?.let { viewHolder ->
                viewHolder.setGone(R.id.live_button, !StringUtil.isEmpty(fragment.prepareParams?.liveCategoryId))
                    .setText(R.id.dialog_title_tv, fragment.prepareParams?.gameName?: "")
                    .setText(R.id.queue_number, queueInfo.pWaitPos.toString())
                // SVIP takes precedence: isVip=true with isSvip=true gives isVipQueue=false, so
                // the SVIP branch and resources apply.
                val isVipQueue = !isSvip && isVip
                // The badge image uses the SVIP tag whenever isVipQueue is false, including for
                // non-VIP users; the flag comes from isVip || isSvip.
                fragment.VH().setGone(R.id.vip_tag_iv, isVip || isSvip)
                    .setImageResource(
                        R.id.vip_tag_iv,
                        if (isVipQueue) R.mipmap.plugin_queue_tag_vip else R.mipmap.plugin_queue_tag_svip
                    )

                (fragment.VH().getView(R.id.queue_tip) as TextView).apply {
                    // The tip's style is set through fragment.VH(), while its text is set through
                    // viewHolder below.
                    setTypeface(null, Typeface.BOLD_ITALIC)
                }
                viewHolder.apply {
                    when {
                        // SVIP and VIP build both the tip and the channel label with
                        // createQueueIdentityTip, passing the tier keyword and its accent colour.
                        isSvip -> {
                            setText(
                                R.id.queue_tip,
                                fragment.createQueueIdentityTip(
                                    fragment.getString(R.string.label_queue_svip_tip),
                                    "SVIP",
                                    UIHelper.getColor(R.color.queue_svip_accent)
                                )
                            )
                            setText(
                                R.id.vip_tag_text,
                                fragment.createQueueIdentityTip(
                                    "SVIP 专属通道",
                                    "SVIP",
                                    UIHelper.getColor(R.color.queue_svip_accent)
                                )
                            )
                        }

                        isVipQueue -> {
                            setText(
                                R.id.vip_tag_text,
                                fragment.createQueueIdentityTip(
                                    "VIP 专属通道",
                                    "VIP",
                                    UIHelper.getColor(R.color.queue_vip_accent)
                                )
                            )
                            setText(
                                R.id.queue_tip,
                                fragment.createQueueIdentityTip(
                                    fragment.getString(R.string.label_queue_vip_tip),
                                    "VIP",
                                    UIHelper.getColor(R.color.queue_vip_accent)
                                )
                            )
                        }

                        else -> {
                            // The non-VIP tip is part1, then the position, then part2 for position
                            // 1 or part3 with the wait in whole minutes.
                            SpannableStringBuilder(
                                fragment.getString(R.string.label_queue_info_part1)
                            ).apply {
                                // The span covers exactly the appended digits: a part1 of length 5
                                // and position 12 colour [5, 7), and SPAN_INCLUSIVE_EXCLUSIVE
                                // leaves text appended afterwards uncoloured.
                                val startIndex = length
                                append(queueInfo.pWaitPos.toString())
                                setSpan(
                                    ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_000)),
                                    startIndex,
                                    this.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                append(
                                    if (queueInfo.pWaitPos == 1) {
                                        fragment.getString(R.string.label_queue_info_part2)
                                    } else {
                                        // Minutes round up: pWaitSec 90 gives 1.5 and so 2, 60
                                        // gives 1, and 0 gives 0.
                                        fragment.getString(
                                            R.string.label_queue_info_part3,
                                            ceil(queueInfo.pWaitSec.div(60F)).toInt()
                                        )
                                    }
                                )
                            }.let {
                                setText(R.id.queue_tip, it)
                            }
                        }
                    }

                    // vip_tag_zone gets the same isVip || isSvip flag as the badge.
                    setGone(R.id.vip_tag_zone, isVip || isSvip)

                    // VIP tiers pass false for the background, title and content; everyone else
                    // gets the trial or purchase offer.
                    if (isSvip || isVipQueue) {
                        setGone(R.id.vip_bg, false)
                            .setGone(R.id.vip_title, false).setGone(R.id.vip_content, false)
                    } else {
                        // With free trials, the static background is used and the content shows
                        // the remaining count, or 0 if prepareParams is null.
                        if (hasVipFreeCount) {
                            setImageResource(
                                R.id.vip_bg, R.mipmap.bg_cloud_game_queue
                            ).setGone(R.id.vip_title, true).setGone(R.id.vip_content, true)
                                .setText(
                                    R.id.vip_content,
                                    fragment.getString(
                                        R.string.label_vip_exp_left_count,
                                        fragment.prepareParams?.vipExpLeftCount ?: 0
                                    )
                                )
                        } else {
                            // Without trials, an animated APNG from a raw resource fills the
                            // background, and title and content get false.
                            setApngResource(
                                context,
                                R.id.vip_bg,
                                R.raw.bg_order_vip_cloud_game_loading
                            ).setGone(R.id.vip_title, false).setGone(
                                R.id.vip_content,
                                false
                            )
                        }
                    }

                    // At most one flag is true, since isVipQueue excludes isSvip.
                    fragment.applyQueuePanelTheme(
                        isSvipPanel = isSvip,
                        isVipPanel = isVipQueue
                    )
                }

                // The flag is set before subscribing, so only the first refresh per fragment
                // schedules the delayed request unless it is reset elsewhere.
                if (!fragment.isLadarDialogShow) {
                    fragment.isLadarDialogShow = true
                    // delay emits the single value after 5 seconds, and getCommonResp receives
                    // QueueRefreshHandler for this fragment and QueueRespErrorHandler as its
                    // handlers.
                    Observable.just("Amit")
                        .delay(5, TimeUnit.SECONDS)
                        .getCommonResp(QueueRefreshHandler(fragment), QueueRespErrorHandler)
                }
            }
        }
    }
}
