/*
 * Runs picture-in-picture mode for a ShadowActivity with one volume toggle action. enterPip stores
 * the window size and enters PiP with a RemoteAction whose PendingIntent broadcasts
 * PIP_ACTION_SWITCH_VOLUME with a boolean extra. The toggle only responds after
 * registerPipController has registered its receiver. That receiver passes the boolean to the
 * callback, then rebuilds the action with the negated value and the stored size, so successive
 * taps alternate. unRegisterPipController removes the receiver.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager

import com.tencent.shadow.core.runtime.PluginPartInfoManager
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy

private const val PIP_EXTRA_VOLUME_TYPE = "PIP_VOLUME_TYPE"
private const val PIP_ACTION_SWITCH_VOLUME = "PIP_ACTION_SWITCH_VOLUME"
/**
 * Each action uses the same request code and action string, so with FLAG_UPDATE_CURRENT a new
 * action updates the extras of the one PendingIntent rather than adding another.
 */
private const val PIP_VOLUME_REQUEST_CODE = 1

internal class BizPipBloc {

    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Set by enterPip and reused by the receiver when it refreshes actions, so it is null until
     * enterPip has run.
     */
    private var size: Size? = null

    fun registerPipController(
        activity: ShadowActivity,
        callback: (isVolumeDown: Boolean) -> Unit
    ) {

        val receiver = object : BroadcastReceiver() {
            // These hold the raw broadcast context and intent only while onReceive runs, and they
            // are removed in finally.
            private val originalOnReceiveContext = ThreadLocal<Context>()
            private val originalOnReceiveIntent = ThreadLocal<Intent>()

            private fun onReceiveShadowContext(context: Context, intent: Intent?) {

                // A null intent or a missing extra counts as true.
                val isVolumeDown = intent?.getBooleanExtra(PIP_EXTRA_VOLUME_TYPE, true) ?: true
                callback.invoke(isVolumeDown)
                // The refreshed action carries the negation: after a tap reporting true, the next
                // tap reports false.
                PictureInPictureHelper.get()
                    .updatePictureInPictureActions(activity, size, generateActions(activity, (!isVolumeDown)))
            }

            override fun onReceive(context: Context, intent: Intent) {
                try {
                    originalOnReceiveContext.set(context)
                    originalOnReceiveIntent.set(intent)

                    // Plugin info is looked up by the class loader that loaded this receiver, and
                    // the plugin's application is used as the context instead of the broadcast
                    // one.
                    val runningPluginClassLoader = javaClass.classLoader
                    val hostApp = PluginPartInfoManager.getPluginInfo(runningPluginClassLoader).application

                    // Extras are read from a copy that uses the plugin class loader, which leaves
                    // the incoming intent untouched.
                    val copiedIntent = Intent(intent)
                    copiedIntent.setExtrasClassLoader(runningPluginClassLoader)

                    onReceiveShadowContext(hostApp, copiedIntent)

                } finally {
                    originalOnReceiveContext.remove()
                    originalOnReceiveIntent.remove()
                }
            }
        }
        activity.registerReceiver(receiver, IntentFilter(PIP_ACTION_SWITCH_VOLUME))
        // Only the most recent receiver is kept for unRegisterPipController.
        this.broadcastReceiver = receiver
    }

    fun unRegisterPipController(activity: ShadowActivity) {
        // Does nothing if registerPipController was never called.
        broadcastReceiver?.also { activity.unregisterReceiver(it) }
    }

    fun enterPip(activity: ShadowActivity, size: Size?, isShowChat: Boolean, isVolumeDown: Boolean) {
        // Without a given size, the full real display size is used
        this.size = size ?: run {
            // For example, on a 1080x2400 display the stored size becomes 1080x2400.
            val windowManager = DisplayMetrics()
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(windowManager)
            Size(windowManager.widthPixels, windowManager.heightPixels)
        }

        // The first action's flag is taken from isShowChat.
        PictureInPictureHelper.get()
            .enterPictureInPictureMode(
                activity,
                this.size,
                generateActions(activity, isShowChat)
            )
    }

    private fun generateActions(activity: ShadowActivity?, isVolumeDown: Boolean): List<RemoteAction>? {
        // RemoteAction needs API 26, so older devices get a null action list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }

        if (activity == null) {
            return null
        }

        val switchVolumeIntent = Intent(PIP_ACTION_SWITCH_VOLUME)
            .putExtra(PIP_EXTRA_VOLUME_TYPE, isVolumeDown)
        // true gives the "icon_float_window_mute" icon with the description "enable", and false
        // gives "icon_float_window_vol" with "disable". Icons are resolved by name in the host's
        // "mipmap" for the activity's package.
        return listOf(
            RemoteAction(
                Icon.createWithResource(
                    activity,
                    XfCgHostBehaviorProxy.get()
                        .getResId(
                            if (isVolumeDown) "icon_float_window_mute" else "icon_float_window_vol",
                            "mipmap",
                            activity.packageName
                        )
                ),
                "mute",
                if (isVolumeDown) "enable" else "disable",
                PendingIntent.getBroadcast(
                    activity,
                    PIP_VOLUME_REQUEST_CODE,
                    switchVolumeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        )
    }
}
