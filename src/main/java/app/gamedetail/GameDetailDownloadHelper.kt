/*
 * Connects one game's package download to the distribution controller and mirrors its state into
 * the view model. startDownload must run first: it builds a profile from GameDetailBean and
 * obtains a controller keyed by the game id. It then pushes the current state and later every
 * entered state through one lazily created observer. onDownloadClick checks network type and state
 * before calling clickDown, asking for confirmation on mobile data. releaseObserver detaches the
 * observer, and removeTask deletes the profile's task.
 */
package app.gamedetail

import android.content.Context
import android.text.TextUtils
import app.core.AppConfig
import app.download.list.DownloadTaskAction
import app.install.StorageSpaceInterceptor
import app.install.SystemInstallCallback
import com.tencent.gamematrix.gubase.dist.controller.AppDistController
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver
import com.tencent.gamematrix.gubase.dist.transform.FileType
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.mirora.detail.GameDetailViewModel
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import gamer.common.util.EventTracker

/**
 * @Intro: 游戏详情页下载助手，支持下载监听，展示以及取消
 */
class GameDetailDownloadHelper constructor(
    private val gameDetailBean: GameDetailBean,
    private val context: Context,
    private val viewModel: GameDetailViewModel,
) {

    /**
     * profile and controller are set only by startDownload. While they are null, removeTask and
     * onDownloadClick do nothing.
     */
    private var profile: AppDistProfile? = null
    private var controller: AppDistController? = null
    private var stateObserver: IStateObserver? = null
    private var distManager: AppDistManager? = AppDistManager.get(LibraryHelper.getAppContext())

    /**
     * Removes the task by the profile id converted to Long. Any exception is printed and
     * swallowed, so the caller continues.
     */
    fun removeTask() {
        try {
            profile?.let {
                AppDistManager.get(LibraryHelper.getAppContext()).removeTask(it.id.toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the cached observer instance, the same one passed to addObserver. It then drops the
     * controller, so clicks are ignored until startDownload runs again.
     */
    fun releaseObserver() {
        controller?.removeObserver(getStateObserver())
        stateObserver = null
        controller = null
    }

    fun startDownload() {
        var apkSize = gameDetailBean.gameSize
        val fileType = FileType.parseFilePath(gameDetailBean.downloadUrl)
        // The save name is the package name plus the suffix of the file type parsed from the
        // download URL.
        val saveName = gameDetailBean.packageName + "." + fileType.fileSuffix
        val gameInfo: GameDetailBean = gameDetailBean
        val profileParams = AppDistProfileParams.Builder()
            .setDownloadUrl(gameInfo.downloadUrl)
            .setSaveName(saveName)
            .setPackageName(gameInfo.packageName)
            .setApkVersion(gameInfo.apkVersionName)
            .setFileMd5(gameInfo.downloadFileMd5)
            .setInstallMode(0)
            .setGameSize(apkSize.toFloat())
            .setTaskName(gameInfo.gameName)
            .setGameIcon(gameInfo.gameIcon)
            .build()
        // If distManager is null, profile and controller stay null and the apply block below is
        // skipped.
        profile = distManager?.getProfile(profileParams)
        controller = distManager?.requestController(getDistRequestKey(), profile)
        controller?.apply {
            // The current state is forwarded before the observer is attached, so the view model
            // reflects it at once instead of waiting for the next transition.
            val currentState = this.currentState()
            val currentProfile = this.getProfile()
            notifyState(currentState, currentProfile)
            addObserver(getStateObserver())
            // Registers a DownloadTaskAction for this game id against the DownloadFileReady state.
            addStateExtraAction(AppDistState.DownloadFileReady, DownloadTaskAction(gameDetailBean.gameId))
            setInstallCallback(SystemInstallCallback())
            setInterceptor(StorageSpaceInterceptor(LibraryHelper.getAppContext()))
            // action() runs last, once the observer, install callback and storage interceptor are
            // in place.
            this.action()
        }
    }

    /**
     * The checks run in order. Offline while in ProfileReady or DownloadPaused shows a toast and
     * stops. Mobile data in those states shows a toast and a confirm dialog. Otherwise the click
     * goes to clickDown. Taps in other states fall through the first two checks.
     */
    fun onDownloadClick() {
        controller?.run {
            if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
                if (inState(AppDistState.ProfileReady) || inState(AppDistState.DownloadPaused)) {
                    LibraryHelper.showToast("无网络，请检测网络设置")
                    return
                }
            }
            if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext())) {
                if (inState(AppDistState.ProfileReady) || inState(AppDistState.DownloadPaused)) {
                    LibraryHelper.showToast("未连接WiFi下载，请注意流量消耗～")
                    // The confirm button repeats the report and clickDown steps. It checks
                    // ProfileReady again when tapped, because the state may have changed while the
                    // dialog was open.
                    showConfirmDialog("确认使用移动网络下载？", null) { dialog, _ ->
                        dialog.dismiss()
                        if (inState(AppDistState.ProfileReady)) {
                            reportDownloadClick()
                        }
                        AppDistManager.get(LibraryHelper.getAppContext()).clickDown(this@GameDetailDownloadHelper.profile, getDistRequestKey())
                    }
                    return
                }
            }
            // The tap is reported only when starting from ProfileReady, not when resuming from a
            // pause or any other state.
            if (inState(AppDistState.ProfileReady)) {
                reportDownloadClick()
            }
            AppDistManager.get(LibraryHelper.getAppContext()).clickDown(this@GameDetailDownloadHelper.profile, getDistRequestKey())
        }
    }

    /**
     * Created once and then reused, so addObserver and removeObserver get the same instance. Only
     * entered states are forwarded. metaData is cast to AppDistProfile, so any other payload would
     * throw ClassCastException.
     */
    private fun getStateObserver(): IStateObserver? {
        if (stateObserver == null) {
            stateObserver = object : IStateObserver {
                override fun onEnterState(state: AppDistState, metaData: Any) {
                    notifyState(state, metaData as AppDistProfile)
                }

                override fun onLeaveState(state: AppDistState, metaData: Any) {
                }

                override fun onStateUpdate(currentState: AppDistState, toNextState: AppDistState, metaData: Any) {
                }
            }
        }
        return stateObserver
    }

    /**
     * Key built from the game id. requestController and clickDown use the same key, so both calls
     * refer to the same request.
     */
    private fun getDistRequestKey(): String {
        return AppConfig.buildApkDistKey(gameDetailBean.gameId.toString())
    }

    private fun reportDownloadClick() {
        EventTracker().setEventType("1")
            .setEventName("GameDetailPageActivity_Download_Button")
            .addParam("game_id", gameDetailBean.gameId.toString())
            .track()
    }

    /**
     * An empty label falls back to hideText, and an empty or null hideText becomes an empty
     * string. For the mobile prompt, the question stays as the label and hideText becomes empty.
     * The dialog is then posted to the main thread.
     */
    private fun showConfirmDialog(
        labelText: String?, hideText: String?,
        confirmListener: GamerCommonDialog.OnButtonClickListener?,
    ) {
        var labelText = labelText
        var hideText = hideText
        labelText = if (TextUtils.isEmpty(labelText)) hideText else labelText
        hideText = if (TextUtils.isEmpty(hideText)) "" else hideText
        val labelText_f = labelText
        val hideText_f = hideText
        LibraryHelper.runOnMainThread { showMobileDialog(labelText_f, hideText_f, confirmListener) }
    }

    /**
     * Content is the two texts on separate lines, with the template's indentation stripped by
     * trimIndent. The sub button only dismisses the dialog.
     */
    private fun showMobileDialog(labelText: String?, hideText: String?, confirmClickListener: GamerCommonDialog.OnButtonClickListener?) {
        val dialog: GamerCommonDialog = GamerCommonDialog.GamerCommonDialogBuilder(context)
            .setContentText(
                """
                    ${labelText}
                    ${hideText}
                    """.trimIndent()
            )
            .setMainButton("确定", confirmClickListener)
            .setSubButton("手滑了") { dialog: GamerCommonDialog, _: Any? -> dialog.dismiss() }
            .build()
        dialog.show()
    }

    /**
     * Single path into the view model, used for both the initial state and the observer callbacks.
     */
    private fun notifyState(data: AppDistState, profile: AppDistProfile) {
        viewModel.postDistStatus(data, profile)
    }
}
