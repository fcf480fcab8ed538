/*
 * Runs in the plugin process and forwards play, download, bot and device-state events to a
 * loader-side service over a bound AIDL interface, and sends allocation notifications to a second
 * bound service. bindLoaderIPC must run first. It stores application, which bindAllocateNotifyIPC
 * and unbindAllocateNotifyIPC use, and it connects loaderIPCListener, which every forwarding
 * method reads and skips silently while it is null. The object registers itself as an allocator
 * listener when it is initialized, so allocation updates and errors arrive in
 * onXfCgAllocatorUpdate and onXfCgAllocatorError, which turn them into Bundles keyed by EXTRA_
 * strings. Session and queue events go out only while the plugin process is in the background, as
 * isEnableLoaderIPC decides.
 */
package com.tencent.xfcg.biz.util.ipc

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.xfcg.biz.ui.XfCgAppLifeObserver
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.manager.XfCgPlayAllocatorListener
import com.tencent.xfcg.core.model.XfCgAllocateRequest
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgAllocateNotificationOperation
import com.tencent.xfcg.loader.api.XfCgDeviceState
import com.tencent.xfcg.loader.api.XfCgDownloadOperation
import com.tencent.xfcg.lp.shared.ipc.IXfCgAllocateNotifyIPCListener
import com.tencent.xfcg.lp.shared.ipc.IXfCgLoaderIPCListener
import kotlin.jvm.JvmStatic
import kotlin.system.exitProcess

private const val TAG = "IPCSender"

private const val LOADER_SERVICE_CLASSNAME = "com.tencent.xfcg.loader.ipc.XfCgLoaderService"
private const val ALLOCATE_SERVICE_CLASSNAME = "com.tencent.xfcg.loader.ipc.XfCgAllocateService"

object IPCSender : XfCgPlayAllocatorListener, CGSession.OnStateListener {
    private const val TAG = "IPCSender"

    /**
     * Set only by bindLoaderIPC. Reading it before that call throws
     * UninitializedPropertyAccessException, so bindAllocateNotifyIPC and unbindAllocateNotifyIPC
     * depend on that order.
     */
    lateinit var application: ShadowApplication
        private set

    /**
     * Kept so that unbindAllocateNotifyIPC can pass the same connection object to unbindService.
     * Null means this object holds no notify binding.
     */
    private var allocateNotifyConn: ServiceConnection? = null
    /**
     * Set when the notify service connects and cleared when it disconnects. Calls through it are
     * skipped while it is null.
     */
    private var allocateNotifyIPCListener: IXfCgAllocateNotifyIPCListener? = null

    /**
     * Proxy to the loader service. It is null before the connection and after a disconnect; then
     * the forwarding methods do nothing and prepareDownload returns -1.
     */
    private var loaderIPCListener: IXfCgLoaderIPCListener? = null


    /**
     * Kotlin initializes an object on first access, so this registration happens once, the first
     * time any IPCSender member is used. It is never removed here.
     */
    init {
        XfCgDeviceAllocateManager.get().addPlayAllocatorListener(this)
    }

    /**
     * Gates the queue, allocation and session forwards below. They reach the host only while this
     * returns true, which is while the plugin process is not in the foreground.
     */
    private fun isEnableLoaderIPC(): Boolean {
        return !XfCgAppLifeObserver.isProcessForeground
    }


    @JvmStatic
    fun bindLoaderIPC(application: ShadowApplication) {
        // Stored before binding so that later calls to bindAllocateNotifyIPC and
        // unbindAllocateNotifyIPC can use it.
        IPCSender.application = application
        // Flags value 1 is Context.BIND_AUTO_CREATE, so this bind creates the loader service if it
        // is not running.
        application.bindService(Intent().apply {
            setClassName(application.packageName, "com.tencent.xfcg.loader.ipc.XfCgLoaderService")
        }, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // asInterface returns null for a null binder. In that case no death link is made
                // and loaderIPCListener becomes null.
                val listener = IXfCgLoaderIPCListener.Stub.asInterface(service)
                if (listener != null) {
                    // Exit this process when the loader process dies
                    try {
                        // Ties this process to the loader: if the loader's binder dies, the plugin
                        // process exits with status 0. If linking fails, for example because the
                        // binder is already dead, the catch block exits as well.
                        listener.asBinder().linkToDeath({
                            exitProcess(0)
                        }, 0)
                    } catch (e: Exception) {
                        CGLog.e(TAG, "binder.asBinder().linkToDeath", e)
                        exitProcess(0)
                    }
                }
                // Reached only when linking succeeded or the binder was null, because a failed
                // link ends the process.
                loaderIPCListener = listener
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Cleared so that later forwards become no-ops instead of calls into a dead proxy.
                loaderIPCListener = null
            }

        }, 1)
    }

    @JvmStatic
    fun bindAllocateNotifyIPC() {
        CGLog.i(TAG, "bindAllocateNotifyIPC")
        val intent = Intent().apply {
            setClassName(
                application.packageName,
                "com.tencent.xfcg.loader.ipc.XfCgAllocateService"
            )
        }
        // The connection is stored before binding so that unbindAllocateNotifyIPC can unbind
        // exactly this object.
        allocateNotifyConn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                CGLog.i(TAG, "com.tencent.xfcg.loader.ipc.XfCgAllocateService onServiceConnected")
                allocateNotifyIPCListener = IXfCgAllocateNotifyIPCListener.Stub.asInterface(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                CGLog.i(
                    TAG,
                    "com.tencent.xfcg.loader.ipc.XfCgAllocateService onServiceDisconnected"
                )
                allocateNotifyIPCListener = null
            }

        }
        // Flags 0 leave out BIND_AUTO_CREATE, so this bind does not create the notify service.
        // onServiceConnected fires only once that service is running.
        val bindRet = application.bindService(intent, allocateNotifyConn!!, 0)
        CGLog.i(TAG, "bindAllocateNotifyIPC结果: $bindRet")
    }

    /**
     * With stopService true, it first asks the notify service to stop through its listener, then
     * clears allocateNotifyConn and unbinds. With no stored connection it only logs a warning, so
     * a second call does nothing else.
     */
    fun unbindAllocateNotifyIPC(stopService: Boolean) {
        allocateNotifyConn?.also {
            CGLog.i(TAG, "unbindAllocateNotifyIPC stopService: $stopService")
            if (stopService) {
                // operation 2: stop the notify service
                allocateNotifyIPCListener?.operate(XfCgAllocateNotificationOperation.Stop, null)
            }
            // Cleared before unbindService, so the stored connection is dropped even if unbinding
            // throws.
            allocateNotifyConn = null
            application.unbindService(it)
        } ?: CGLog.w(TAG, "allocateNotifyConn为空，无法解绑unbindAllocateNotifyIPC")
    }

    @JvmStatic
    fun startXfCgPlay(extras: Bundle) {
        // Extras go to the loader unchanged. The call is dropped without error when the loader is
        // not connected.
        loaderIPCListener?.startXfCgPlay(extras)
    }

    @JvmStatic
    fun rebootApp() {
        // Does nothing when the loader is not connected.
        loaderIPCListener?.rebootApp()
    }

    @JvmStatic
    fun prepareDownload(downloadConfig: Bundle): Long {
        // -1 is the result when the loader is not connected.
        return loaderIPCListener?.prepareDownload(downloadConfig) ?: -1
    }

    @JvmStatic
    fun getDownloadProfile(requestKey: String): Bundle? {
        return loaderIPCListener?.getDownloadProfile(requestKey)
    }

    @JvmStatic
    fun performDownload(requestKey: String, @XfCgDownloadOperation performance: Int) {
        return loaderIPCListener?.performDownload(requestKey, performance) ?: run { }
    }

    @JvmStatic
    @Throws(RemoteException::class)
    fun onBotTimeInsufficient(
        deviceId: String?,
        deviceControlKey: String?,
        gameId: Long,
        gameName: String?,
        gameIcon: String?,
        gameOrientation: Int,
        timeThreshold: Int,
        botLeftTime: Int
    ) {
        // Null strings are replaced by empty ones so the host always finds a String under each
        // key. Example: deviceId null and botLeftTime 120 give EXTRA_DEVICE_ID "" and
        // EXTRA_DEVICE_BOT_LEFT_TIME 120.
        loaderIPCListener?.onBotTimeInsufficient(Bundle().apply {
            putString("EXTRA_DEVICE_ID", deviceId ?: "")
            putString(
                "EXTRA_DEVICE_CONTROL_KEY",
                deviceControlKey ?: ""
            )
            putLong("EXTRA_GAME_ID", gameId)
            putString("EXTRA_GAME_NAME", gameName ?: "")
            putString("EXTRA_GAME_ICON", gameIcon ?: "")
            putInt("EXTRA_GAME_ORIENTATION", gameOrientation)
            putInt(
                "EXTRA_DEVICE_BOT_TIME_THRESHOLD",
                timeThreshold
            )
            putInt(
                "EXTRA_DEVICE_BOT_LEFT_TIME",
                botLeftTime
            )
        })
    }

    @JvmStatic
    fun onBotGoing(extras: Bundle) {
        // Extras pass through unchanged. XfCgPluginService builds them with makeBotStateBundle at
        // login.
        loaderIPCListener?.onBotGoing(extras)
    }

    @JvmStatic
    fun onBotTimeOver(
        deviceId: String?,
        deviceControlKey: String?,
        gameId: Long,
        gameName: String?,
        gameIcon: String?,
        gameOrientation: Int
    ) {
        // Unlike onBotTimeInsufficient, gameName and gameIcon are stored as given, so a null stays
        // null in the bundle.
        loaderIPCListener?.onBotTimeOver(Bundle().apply {
            putString("EXTRA_DEVICE_ID", deviceId ?: "")
            putString(
                "EXTRA_DEVICE_CONTROL_KEY",
                deviceControlKey ?: ""
            )
            putLong("EXTRA_GAME_ID", gameId)
            putString("EXTRA_GAME_NAME", gameName)
            putString("EXTRA_GAME_ICON", gameIcon)
            putInt(
                "EXTRA_GAME_ORIENTATION",
                gameOrientation
            )
        })
    }

    @JvmStatic
    fun onBotTimeOver(devicesJson: String?) {
        // Overload for several bot devices. The bundle carries only the devices JSON under
        // EXTRA_DEVICE_BOT_DEVICES, with no single-device or game fields.
        loaderIPCListener?.onBotTimeOver(Bundle().apply {
            putString(
                "EXTRA_DEVICE_BOT_DEVICES",
                devicesJson
            )
        })
    }

    @JvmStatic
    fun onSessionPerfUpdate(perfInfo: GmCgPlayPerfInfo) {
        // Only the video stutter latency is forwarded; the other fields of perfInfo are not sent.
        loaderIPCListener?.onSessionPerfUpdate(Bundle().apply {
            putLong("EXTRA_PERF_STUTTER_LATENCY", perfInfo.pVideoStutterLatency)
        })
    }

    @JvmStatic
    fun onDeviceNone() {
        // Tells the host that no device is held. No game fields are attached.
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt(
                "EXTRA_DEVICE_STATE",
                XfCgDeviceState.None
            )
        })
    }

    @JvmStatic
    @Throws(RemoteException::class)
    fun jumpRouterMainProcess(router: String, bundle: Bundle) {
        // Declared to throw RemoteException, which the proxy call can raise. With no loader
        // connection the route is dropped silently.
        loaderIPCListener?.jumpRouter(router, bundle)
    }

    /**
     * Does not check isEnableLoaderIPC itself; onXfCgAllocatorUpdate checks it before calling.
     * Request fields and queue fields are added only when their objects are non-null. Example: a
     * null queueInfo sends the Allocating state and the game fields but no queue position, count
     * or time.
     */
    @JvmStatic
    fun onAllocateQueue(allocateRequest: XfCgAllocateRequest?, queueInfo: GmCgPlayQueueInfo?) {
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.Allocating)
            allocateRequest?.also { request ->
                putLong("EXTRA_GAME_ID", request.gameId)
                putString("EXTRA_GAME_NAME", request.gameName)
                putString("EXTRA_GAME_ICON", request.gameIcon)
                putInt("EXTRA_GAME_PLAY_TYPE", request.gamePlayType)
                putInt("EXTRA_GAME_ORIENTATION", request.gameOrientation)
                putString("EXTRA_LEGACY_CG_URL", request.legacyCGUrl)
            }
            queueInfo?.also {
                putInt("EXTRA_DEVICE_QUEUE_NUM", it.pWaitNum)
                putInt("EXTRA_DEVICE_QUEUE_POS", it.pWaitPos)
                putInt("EXTRA_DEVICE_QUEUE_TIME", it.pWaitSec)
            }
        })
    }

    /**
     * Acts only on the allocated and queueing states; any other state is just logged. Returns
     * false on every path.
     */
    override fun onXfCgAllocatorUpdate(
        allocateDeviceState: Int,
        firstUpdate: Boolean,
        gmcgAllocateDeviceInfo: GmCgAllocateDeviceInfo?,
        allocateRequest: XfCgAllocateRequest?
    ): Boolean {
        // With no loader connection the host is assumed to be in the foreground, which suppresses
        // the completion notification below.
        val isHostProcessForegroundApp = loaderIPCListener?.isHostForeground() ?: true
        CGLog.i(
            TAG,
            "宿主App当前处于${
                if (isHostProcessForegroundApp) "前" else "后"
            }台 插件App当前处于${
                if (XfCgAppLifeObserver.isProcessForeground) "前" else "后"
            }台"
        )
        CGLog.i(
            TAG,
            "onCGAllocatorUpdate($allocateDeviceState, $firstUpdate, $gmcgAllocateDeviceInfo) isEnableLoaderIPC: ${isEnableLoaderIPC()}"
        )
        // state 3: queueing finished, state 1: still queueing
        if (allocateDeviceState == GmCgPlayAllocatorListener.ALLOCATE_STATE_ALLOCATED) {
            // Only allocated updates whose device info reports allocateSource 2 are acted on. Any
            // other allocated update falls through to return false with nothing sent.
            if (gmcgAllocateDeviceInfo?.mCgDeviceInfo?.allocateSource == 2) {
                // The bundle sent here holds the request fields when allocateRequest is non-null,
                // and firstUpdate, device id and control key when device info is present.
                if (isEnableLoaderIPC()) {
                    val bundle = Bundle()
                    allocateRequest?.also { request ->
                        bundle.putLong("EXTRA_GAME_ID", request.gameId)
                        bundle.putString(
                            "EXTRA_GAME_NAME",
                            request.gameName
                        )
                        bundle.putString(
                            "EXTRA_GAME_ICON",
                            request.gameIcon
                        )
                        bundle.putInt(
                            "EXTRA_GAME_PLAY_TYPE",
                            request.gamePlayType
                        )
                        bundle.putInt(
                            "EXTRA_GAME_ORIENTATION",
                            request.gameOrientation
                        )
                        bundle.putString("EXTRA_LEGACY_CG_URL", request.legacyCGUrl)
                    }
                    gmcgAllocateDeviceInfo?.mCgDeviceInfo?.also {
                        bundle.putBoolean(
                            "EXTRA_DEVICE_ALLOCATED_FIRST_UPDATE",
                            firstUpdate
                        )
                        bundle.putString(
                            "EXTRA_DEVICE_ID",
                            it.deviceID
                        )
                        bundle.putString(
                            "EXTRA_DEVICE_CONTROL_KEY",
                            it.controlkey
                        )
                    }
                    CGLog.i(TAG, "排队结束, 通知宿主已分配到设备")
                    loaderIPCListener?.onDeviceAllocated(bundle)
                }
                // The notification update is sent only when the host reports being in the
                // background. It goes out before unbindAllocateNotifyIPC below asks the notify
                // service to stop.
                if (!isHostProcessForegroundApp) {
                    // operation 1: show the foreground notification
                    allocateNotifyIPCListener?.operate(
                        XfCgAllocateNotificationOperation.Update,
                        Bundle().also {
                            it.putString(
                                "EXTRA_FOREGROUND_NOTIFY_TITLE",
                                "『${allocateRequest?.gameName ?: ""}』排队完成啦！"
                            )
                            it.putString(
                                "EXTRA_FOREGROUND_NOTIFY_CONTENT",
                                "小哥哥快来玩吧！"
                            )
                        })
                }
                // Releases the notify binding and stops the notify service whether or not a
                // notification was shown.
                unbindAllocateNotifyIPC(true)
                return false
            }
        } else if (allocateDeviceState == GmCgPlayAllocatorListener.ALLOCATE_STATE_QUEUEING) {
            // Queue progress is forwarded only while the plugin process is in the background.
            if (isEnableLoaderIPC()) {
                CGLog.i(TAG, "通知宿主排队情况")
                onAllocateQueue(allocateRequest, gmcgAllocateDeviceInfo?.mCgPlayQueueInfo)
            } else {
                CGLog.i(TAG, "不通知宿主排队情况")
            }
        }
        return false
    }

    /**
     * Errors go to the host through onDeviceAllocated with state AllocateError, not through
     * onDeviceState. Unlike the update path, they are sent regardless of isEnableLoaderIPC. The
     * error code and message are always included; request fields are included only when
     * allocateRequest is non-null.
     */
    override fun onXfCgAllocatorError(error: GmCgError, allocateRequest: XfCgAllocateRequest?): Boolean {
        loaderIPCListener?.onDeviceAllocated(Bundle().apply {
            putInt(
                "EXTRA_DEVICE_STATE",
                XfCgDeviceState.AllocateError
            )
            allocateRequest?.also {
                putLong("EXTRA_GAME_ID", it.gameId)
                putString("EXTRA_GAME_NAME", it.gameName)
                putString("EXTRA_GAME_ICON", it.gameIcon)
                putInt("EXTRA_GAME_PLAY_TYPE", it.gamePlayType)
                putInt("EXTRA_GAME_ORIENTATION", it.gameOrientation)
            }
            putInt("EXTRA_DEVICE_ALLOCATED_ERROR_CODE", error.errorCode)
            putString("EXTRA_DEVICE_ALLOCATED_ERROR_MESSAGE", error.errorMsg)
        })
        // Ends the notify binding and stops the notify service, as the allocated path does.
        unbindAllocateNotifyIPC(true)
        return false
    }

    /**
     * Stop events are not forwarded.
     */
    override fun onXfCgAllocatorStop(allocateRequest: XfCgAllocateRequest?): Boolean {
        return false
    }

    /**
     * The six session callbacks share one shape. Each returns early while the plugin process is in
     * the foreground; otherwise it sends onDeviceState with the matching XfCgDeviceState and the
     * session's game fields.
     */
    override fun onUsing(session: CGSession?) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.Using)
            this.putSessionCommon(session)
        })
    }

    /**
     * timeUntilExpire is passed through unchanged under EXTRA_DEVICE_ALIVE_TIME, in whatever unit
     * CGSession reports it.
     */
    override fun onAliveBeforeUse(session: CGSession?, timeUntilExpire: Long) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.AliveBeforeUse)
            this.putSessionCommon(session)
            putLong("EXTRA_DEVICE_ALIVE_TIME", timeUntilExpire)
        })
    }

    override fun onAliveAfterUse(session: CGSession?, timeUntilExpire: Long) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.AliveAfterUse)
            this.putSessionCommon(session)
            putLong("EXTRA_DEVICE_ALIVE_TIME", timeUntilExpire)
        })
    }

    override fun onExpireBeforeUse(session: CGSession?) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.ExpireBeforeUse)
            this.putSessionCommon(session)
        })
    }

    override fun onExpireAfterUse(session: CGSession?) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.ExpireAfterUse)
            this.putSessionCommon(session)
        })
    }

    override fun onDeviceReleased(session: CGSession?) {
        if (!isEnableLoaderIPC()) {
            return
        }
        loaderIPCListener?.onDeviceState(Bundle().apply {
            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.Release)
            putSessionCommon(session)
        })
    }

    /**
     * Adds the game fields that the session callbacks share. A null session leaves only the state
     * in the bundle, so readers must treat these keys as optional.
     */
    private fun Bundle.putSessionCommon(session: CGSession?) {
        session?.also {
            putLong("EXTRA_GAME_ID", it.gameId)
            putString("EXTRA_GAME_NAME", it.gameName)
            putString("EXTRA_GAME_ICON", it.gameIcon)
            putInt("EXTRA_GAME_PLAY_TYPE", it.gamePlayType)
            putInt("EXTRA_GAME_ORIENTATION", it.gameOrientation)
        }
    }
}
