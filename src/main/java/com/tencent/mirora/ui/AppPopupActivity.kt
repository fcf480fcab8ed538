/*
 * Shows one cloud-game popup chosen by an int command passed through the router, then closes
 * itself. initParam injects command, json and gmcgErrorName from the intent, and setupContentView
 * dispatches on command. Command 1 parses json into a DeviceTimeout and offers to relaunch the
 * game, command 2 parses a FloatPermission and sends the user to PiP or overlay settings while
 * tracking clicks, and command 3 toasts a GmCgError. The timeout and error paths reset
 * GmCgStateManager first. There is no layout of its own, and the page-state hooks hand off to
 * PageViewDefaults.
 */
package com.tencent.mirora.ui

import android.view.View
import androidx.annotation.LayoutRes
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.InjectParam
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.PermissionUtil
import com.tencent.mirora.R
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.Page
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import app.zennorio.session.ZennoRioRouter
import app.zennorio.display.PictureInPictureHelper2
import gamer.common.util.EventTracker
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

/**
 * The keys and their int or string kinds here must match the InjectParam keys below and the names
 * the injector reads.
 */
@Route(value = ["mirora://native.page.AppPopup"], intParams = ["command"], stringParams = ["json", "gmcg_error_name"])
class AppPopupActivity : BaseTopBarActivity() {

    /**
     * Stays 0 when the extra is absent; 0 matches no command, so setupContentView shows nothing.
     */
    @InjectParam(keys = ["command"])
    @JvmField
    final var command = 0

    @InjectParam(keys = ["json"])
    @JvmField
    var json: String? = null

    @InjectParam(keys = ["gmcg_error_name"])
    @JvmField
    var gmcgErrorName: String? = null

    companion object {
        /**
         * Values of command; each selects one handler in setupContentView.
         */
        const val CLOUD_GAME_DEVICE_TIMEOUT = 1
        const val CLOUD_GAME_FLOAT_PERMISSION = 2
        const val GMCG_ERROR = 3
    }


    override fun initParam() {
        super.initParam()
        // Fills the three injected fields from the intent extras; setupContentView reads them to
        // decide what to show.
        Router.injectParams(this)
    }

    override fun setupContentView() {
        // A value outside 1 to 3 falls through with no dialog, toast or finish call.
        when (command) {
            CLOUD_GAME_DEVICE_TIMEOUT -> showDeviceTimeoutDialog()
            CLOUD_GAME_FLOAT_PERMISSION -> showRequestAppFloatPermissionDialog()
            GMCG_ERROR -> showGmCgErrorMessage()
        }
    }

    /*构造弹窗进入云游戏设备超时 */
    private fun showDeviceTimeoutDialog() {
        // Runs before the json checks, so the state is reset even when the payload is missing or
        // unparsable.
        GmCgStateManager.get().reset()

        // A null json or a parse that yields null returns here without building a dialog.
        val deviceTimeout = JsonUtil.fromJson2(json ?: return, DeviceTimeout::class.java) ?: return
        // Outside touches and the back key are both disabled, so only the cancel listener or the
        // main button can close this dialog.
        GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                .setCanceledOnTouchOutside(false)
                .setAllowBackKey(false)
                .setLabelText(deviceTimeout.gameName)
                .setCentered(true).setContentText("进入游戏超时\n没有等到你回来，期待下一次与你相遇")
                .setCancelListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.setMainButton("") { dialog, _ ->
                    dialog.dismiss()
                    // Relaunches the timed-out game with the id and play and activity types from
                    // the payload.
                    ZennoRioRouter.openFromContext(this,deviceTimeout.gameId,0, deviceTimeout.gamePlayType, deviceTimeout.gameActivityType,"")
                    finish()
                }.build().show()

    }

    /*显示GmCgApi错误的提示 */
    private fun showGmCgErrorMessage() {

        // Reset happens before the name is checked, so it also runs when gmcgErrorName is null.
        GmCgStateManager.get().reset()

        gmcgErrorName?.let {
            // Maps the injected name back to a GmCgError; a null name skips straight to finish.
            val error = GmCgError.valueOf(it)
            if (error != null) {
                // The queue-limit error gets its own fixed text, the no-device error gets a local
                // message, and every other error shows its own errorMsg.
                if (error == GmCgError.ErrorQueueCountExceedLimit) {
                    GamerProvider.provideLib().showToastMessage("TODO: 排队人数爆满，请稍后打开重试哟~")
                } else {
                    val msg = if (error == GmCgError.ErrorNoDeviceInAreaToAllocDevice){
                        "您所在的地域中暂时没有可用设备，请稍后重试"
                    } else {
                        error.errorMsg
                    }
                    GamerProvider.provideLib().showToastMessage(msg)
                }
            }
        }
        // Reached on every path, so the activity shows at most one toast and then closes.
        finish()
    }

    /*构造弹窗申请云游戏的app浮窗权限 */
    private fun showRequestAppFloatPermissionDialog() {

        // A null json reaches the trailing run block and finishes; a json that parses to null
        // finishes in the else branch.
        json?.let {
            val floatPermission = JsonUtil.fromJson2(it, FloatPermission::class.java)
            if (floatPermission != null) {
                // Each of the three exits dismisses, finishes and tracks frame_guide_click with
                // page_source 2, using action 3 for cancel, 1 for the main button and 2 for the
                // sub button.
                GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                        .setCanceledOnTouchOutside(false)
                        .setAllowBackKey(false)
                        .setLabelText("开启游戏小窗")
                        .setImageRes(R.mipmap.icon_trumpet)
                        .setContentText("切出星河云游后实时查看游戏进程，一键快速返回游戏，立刻体验新功能吧～")
                        .setCancelListener { dialog, _ ->
                            dialog.dismiss()
                            finish()
                            // The click is still tracked after finish, because finish does not
                            // stop the rest of this lambda.
                            EventTracker("frame_guide_click", "1")
                                    .addParam("page_source", "2")
                                    .addParam("action", "3")
                                    .addParam("game_id", floatPermission.gameId.toString())
                                    .addParam("gm_game_id", floatPermission.gameMatrixId)
                                    .track()
                        }
                        .setAllowBackKey(false)
                        .setCanceledOnTouchOutside(false)
                        .setMainButton("") { dialog, _ ->
                            dialog.dismiss()
                            val pictureInPictureHelper2 = PictureInPictureHelper2.getInstance()
                            // When the device has a PiP feature whose permission is not yet
                            // granted, the user is sent to PiP settings and the handler returns
                            // early, so action 1 is not tracked on that path.
                            if (pictureInPictureHelper2.hasPipFeature(this@AppPopupActivity)
                                && !pictureInPictureHelper2.isPipPermissionGranted(this@AppPopupActivity)) {
                                PictureInPictureHelper2.getInstance().openPipSettings(this@AppPopupActivity)
                                finish()
                                return@setMainButton
                            }
                            // Otherwise the overlay permission screen opens only if that
                            // permission is missing; the finish and the action 1 event follow
                            // either way.
                            if (!PermissionUtil.checkSettingAlertPermission(this@AppPopupActivity)) {
                                PermissionUtil.manageSettingAlertPermission(this@AppPopupActivity)
                            }
                            finish()
                            EventTracker("frame_guide_click", "1")
                                    .addParam("page_source", "2")
                                    .addParam("action", "1")
                                    .addParam("game_id", floatPermission.gameId.toString())
                                    .addParam("gm_game_id", floatPermission.gameMatrixId)
                                    .track()
                        }.setSubButton("") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                            EventTracker("frame_guide_click", "1")
                                    .addParam("page_source", "2")
                                    .addParam("action", "2")
                                    .addParam("game_id", floatPermission.gameId.toString())
                                    .addParam("gm_game_id", floatPermission.gameMatrixId)
                                    .track()
                        }.build().show()

                // Tracked once each time the dialog is shown, separately from the click events.
                EventTracker("frame_guide_show", "2")
                        .addParam("page_source", "2")
                        .addParam("game_id", floatPermission.gameId.toString())
                        .addParam("gm_game_id", floatPermission.gameMatrixId)
                        .track()

            } else {
                finish()
            }
        } ?: run { finish() }
    }

    override fun provideContentLayoutId(): Int {
        // No layout resource; the popups are dialogs built in code over this activity.
        return -1
    }

    override fun getTopBarStyle(): Int {
        return -1
    }

    override fun enableFitCutoutMode(): Boolean {
        return true
    }

    /**
     * This and the following page-state and loading hooks pass this activity to the shared
     * PageViewDefaults.
     */
    override fun onEmptyWidgetInflate(emptyWidget: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget)
    }

    override fun onServerLogicErrorWidgetInflate(errorWidget: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget)
    }

    @Page(state = PageState.NetworkError)
    override fun networkError() {
        PageViewDefaults.showNetworkError(this)
    }

    @Page(state = PageState.ServerLogicError)
    override fun serverLogicError() {
        PageViewDefaults.showServerLogicError(this)
    }

    @Page(state = PageState.Empty)
    fun emptyPage() {
        PageViewDefaults.showEmpty(this)
    }

    @LayoutRes
    override fun provideServerLogicErrorLayout(): Int {
        return PageViewDefaults.provideServerLogicErrorLayout(this)
    }

    override fun showLoadingOnEmpty(): Boolean {
        return PageViewDefaults.showLoadingOnEmpty(this)
    }

    override fun perfLoadingParams(): Array<String> {
        return PageViewDefaults.perfLoadingParams(this)
    }

    /**
     * Makes the popup host full screen, alongside the cutout mode enabled above.
     */
    override fun enableFullScreen(): Boolean = true
}
