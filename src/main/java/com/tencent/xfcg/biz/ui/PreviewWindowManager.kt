/*
 * Keeps one floating preview window per cloud-game device, keyed by device ID. show() checks
 * overlay permission, stops the caller's session and displays a cached or newly built window with
 * its own preview session. When a session reports its device released, that window is destroyed
 * and the ID is recorded, so later show() calls refuse the device. Tapping full screen cancels the
 * window and returns to PlayActivity.
 */
package com.tencent.xfcg.biz.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment

import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gubase.util.util.PermissionUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.usecase.CGSessionBloc
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.ui.CGPreviewFloatWindow
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgPlayType

import java.lang.ref.WeakReference

/**
 * Registered as the state and perf listener on each preview session it builds.
 */
object PreviewWindowManager: CGSession.OnStateListener, GmCgPlayPerfListener {

    private const val TAG = "PreviewWindowManager"

    // -------------------- 按设备ID缓存的悬浮窗, 以及已释放的设备ID --------------------
    private var floatWindows: MutableMap<String, CGPreviewFloatWindow> = ArrayMap()
    /**
     * IDs are only ever added here, so a released device stays blocked from the preview for the
     * life of the process.
     */
    private var releasedDeviceIds: MutableSet<String> = ArraySet()
    // -------------------- 按设备ID缓存的悬浮窗, 以及已释放的设备ID --------------------

    fun show(
        fragmentWeakRef: WeakReference<Fragment>,
        playSession: CGSession?,
        prepareParams: CGPrepareParams?
    ) {
        // Without overlay permission the remote media stream is turned off before returning, even
        // though no window is shown.
        if (!PermissionUtil.checkSettingAlertPermission(UIHelper.getApplication())) {
            // 没有悬浮窗权限, 关闭远端媒体流
            playSession?.enableRemoteMediaStream(false)
            CGLog.i(TAG, "没有悬浮窗权限，无法使用悬浮窗")
            return
        }

        if (playSession == null) {
            return
        }

        if (prepareParams == null) {
            return
        }

        // 是否已被释放
        if (releasedDeviceIds.contains(playSession.gmCgDeviceInfo.deviceID)) {
            CGLog.i(TAG, "${playSession.gmCgDeviceInfo.deviceID}已被释放, 无法使用游戏小窗")
            return
        }

        // 关闭本地设备保活
        playSession.setEnableAliveCountdown(false)

        // 停止PlaySession
        playSession.stopPlay()
        CGLog.i(TAG, "即将开启悬浮窗云游戏，停止PlaySession")

        // A repeated show() for the same device reuses the cached window instead of building
        // another session.
        getOrCreatePreviewFloatWindow(fragmentWeakRef, playSession.gmCgDeviceInfo, prepareParams)
            .show()
        // 记录打开悬浮窗口的时间
        Apm.get().markZennoRioFloatTime()
    }

    fun onBackPlayActivity(deviceId: String?, prepareParams: CGPrepareParams) {
        if (deviceId == null) {
            return
        }

        // cancel() leaves the entry in floatWindows, so a later show() reuses it; only
        // onDeviceReleased removes entries.
        val existFloatWindow = floatWindows.get(deviceId)

        // 关闭窗口
        existFloatWindow?.cancel()
        // The float duration is reported even when no window exists for this device.
        Apm.get().reportZennoRioFloatDuration(prepareParams.gameId, prepareParams.gameMatrixId)
    }

    fun isReleasedDevice(deviceId: String): Boolean {
        return releasedDeviceIds.contains(deviceId)
    }

    // -------------------------------------------------------------------------
    // 内部实现
    // -------------------------------------------------------------------------

    private fun getOrCreatePreviewFloatWindow(
        fragmentWeakRef: WeakReference<Fragment>,
        deviceInfo: GmCgDeviceInfo,
        prepareParams: CGPrepareParams
    ): CGPreviewFloatWindow {

        val existFloatWindow = floatWindows.get(deviceInfo.deviceID)
        if (existFloatWindow != null) {
            return existFloatWindow
        }

        // The full-screen callback captures deviceInfo, prepareParams and the fragment reference,
        // so it closes this window and reopens play for the same game.
        var newPreviewWindow = CGPreviewFloatWindow.create(
            UIHelper.getApplication(),
            deviceInfo.streamType,
            prepareParams.gameOrientation,
            !(prepareParams.isTencentGame && prepareParams.isEnableAutoLogin),
            prepareParams.isForceOffline
        )
            .setOnFullScreenClickListener { _, _ ->
                // 关闭云游戏小窗
                onBackPlayActivity(deviceInfo.deviceID, prepareParams)

                // 重新回到Activity, 继续游戏
                backToPlayActivity(fragmentWeakRef, prepareParams.gameId, prepareParams.playType)
            }

        // 构建并关联PlaySession
        val newPlaySession = CGSessionBloc().createPreviewSession(
            UIHelper.getApplication(),
            // 加载CG的容器
            newPreviewWindow.getView(R.id.cloud_game_play_session) as FrameLayout,
            // 游戏启动参数
            prepareParams,
            deviceInfo
        )

        // 关联PlaySession与悬浮窗的播放状态回调
        newPlaySession.setPlayStatusListener(newPreviewWindow)

        // 设置Session状态监听
        newPlaySession.addOnStateListener(this)

        // 接收云游戏窗口性能数据收集
        newPlaySession.setPlayPerfListener(this)

        // The instance returned by setPreviewSession is the one cached and shown.
        newPreviewWindow = newPreviewWindow.setPreviewSession(newPlaySession)

        // Cached only after all listeners and the session are attached, so a reused window is
        // already fully wired.
        floatWindows[deviceInfo.deviceID] = newPreviewWindow

        return newPreviewWindow
    }

    private fun backToPlayActivity(
        fragmentWeakRef: WeakReference<Fragment>,
        gameId: Long,
        @XfCgPlayType playType: Int
    ) {
        // If the fragment was collected or has no context, play is relaunched over IPC with the
        // game ID and play type instead.
        val fragment = fragmentWeakRef.get()
        val context = fragment?.context
        if (fragment != null && context != null) {
            val intent = Intent(context, PlayActivity::class.java)
            // SINGLE_TOP with CLEAR_TOP brings an existing PlayActivity forward and drops
            // activities above it rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            fragment.startActivity(intent)
        } else {
            val bundle = Bundle().apply{
                putLong("EXTRA_GAME_ID", gameId)
                putInt("EXTRA_GAME_PLAY_TYPE", playType)
            }
            IPCSender.startXfCgPlay(bundle)
        }
    }

    /**
     * A session without device info is ignored; otherwise the window is destroyed and the ID
     * marked, so show() and isReleasedDevice() both reject it afterwards.
     */
    override fun onDeviceReleased(session: CGSession?) {
        if (session == null) {
            return
        }
        session.gmCgDeviceInfo?.let{
            val deviceInfo = it
            val floatWindow = floatWindows.remove(deviceInfo.deviceID)
            floatWindow?.destroy()
            releasedDeviceIds.add(deviceInfo.deviceID)
            CGLog.i(TAG, "${deviceInfo.deviceID}被释放，删除保存的session: $floatWindow")
        }
    }

    override fun onGmCgPlayPerfUpdate(playPerfInfo: GmCgPlayPerfInfo?) {
    }
}
