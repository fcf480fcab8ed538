/*
 * Runs a game download over IPC for a cloud-game scene. A prepareDownload call stores gameId,
 * deviceId and taskId, reads the task's profile under a key built from gameId, and sends start or
 * limit operations to it. Callbacks from IPCReceiver pass into downloadLiveData only when their
 * task id matches taskId. onExitCGScene and getCurrentDownloadState reuse the stored gameId, so a
 * prepareDownload call must come first, and onCleared detaches the IPC source. When download is
 * disabled, popup results are written to cgPopupLiveData instead.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.tencent.xfcg.biz.util.ipc.IPCReceiver
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.lifecycle.SafeMediatorLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.PopupConfig
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgDownloadOperation
import com.tencent.xfcg.lp.shared.ipc.XfCgDownloadState

private const val TAG = "BizDownloadBloc"
/**
 * [游戏下载] 游戏下载逻辑代理类
 * @param cgPopupLiveData 云游戏弹窗逻辑的数据回传对象
 */
class BizDownloadBloc(private val cgPopupLiveData: SafeLiveData<Triple<PopupConfig.Content?, Int, Any?>>) {
    //下载任务ID，由 IPCSender.prepareDownload 返回，用于过滤下载回调
    private var taskId: Long = -1
    private var deviceId: String = ""
    /**
     * Stays -1 until a prepareDownload call, so earlier calls to onExitCGScene or
     * getCurrentDownloadState target the key "ApkDist@-1".
     */
    private var gameId: Long = -1

    /**
     * Builds the per-game task key, so gameId 1001 gives "ApkDist@1001"; performDownload writes
     * the same format inline, so the two must change together.
     */
    private fun requestKey(gameId: Long): String {
        return "ApkDist@${gameId}"
    }

    /**
     * Unlike the public overload, it registers the task before reading its profile and sends
     * StartLimit before PowerOn.
     */
    private fun prepareDownload(downloadConfig: Bundle,
                                deviceId: String,
                                isEnableDownload: Boolean) {
        gameId = downloadConfig.getLong("EXTRA_DOWNLOAD_GAME_ID")
        this.deviceId = deviceId
        if (!isEnableDownload) {
            //如果当前不允许下载，则交由弹窗逻辑处理，提前返回
            XfCgPopupManager.onEnterZennoRio(deviceId, false) { content, rs, extra ->
                cgPopupLiveData.value = Triple(content, rs, extra)
            }
            // Returning here leaves taskId unchanged, so callbacks are still filtered against any
            // previously prepared task.
            return
        }
        requestKey(gameId).run {
            //唯一key, 应该基于 gameId 单独计算，避免外部使用错传递了其他key, 最终导致问题
            downloadConfig.putString("EXTRA_DOWNLOAD_REQUEST_KEY", this)
            // taskId is set before any operation is sent, so the filter in init already matches
            // the first callbacks of this task.
            taskId = IPCSender.prepareDownload(downloadConfig)
            IPCSender.getDownloadProfile(this).apply {
                //在启动前先发个查询校验，看是否存在 task 及其状态
                val state = this?.getInt("EXTRA_DOWNLOAD_CURR_STATE") ?: XfCgDownloadState.Inexistent
                // A null profile gives -1, read as "no task". A profile without the state key gives
                // 0 (getInt's default), read as a task that has not started.
                if(state == XfCgDownloadState.Inexistent) {
                    // 当前不存在下载任务，异常情况
                    CGLog.w(TAG, "异常情况，不存在下载任务")
                } else {
                    //在当前下载 Task 存在前提下，挂起当前状态
                    performDownload(gameId, XfCgDownloadOperation.StartLimit)
                    if (state == XfCgDownloadState.Off) {
                        //在挂起后，下载进度还在未开始状态，说明是新的下载任务，发送一次开始下载命令
                        performDownload(gameId, XfCgDownloadOperation.PowerOn)
                    } else {
                        //将当前大于未开始的进度更新给更新监听者
                        _downloadLiveData.value = this
                    }
                }
            }
        }
    }

    /**
     * Reads the profile first and creates a task only when none exists or it has not started;
     * otherwise it adopts the task id found in the profile.
     */
    fun prepareDownload(downloadConfig: Bundle, deviceId: String) {
        gameId = downloadConfig.getLong("EXTRA_DOWNLOAD_GAME_ID")
        this.deviceId = deviceId
        requestKey(gameId).run {
            //唯一key, 应该基于 gameId 单独计算，避免外部使用错传递了其他key, 最终导致问题
            IPCSender.getDownloadProfile(this).apply {
                // Unlike the private overload, a profile without the state key also counts as no
                // task here, because Inexistent is passed as getInt's default.
                val state = (this?.getInt("EXTRA_DOWNLOAD_CURR_STATE", XfCgDownloadState.Inexistent) ?: XfCgDownloadState.Inexistent)
                if(state == XfCgDownloadState.Inexistent || state == XfCgDownloadState.Off) {
                    // 当前不存在下载任务或尚未开始，创建下载任务
                    downloadConfig.putString("EXTRA_DOWNLOAD_REQUEST_KEY", this@run)
                    taskId = IPCSender.prepareDownload(downloadConfig)
                    performDownload(gameId, XfCgDownloadOperation.PowerOn)
                }
                // This condition is the exact negation of the one above, so exactly one of the two
                // branches runs.
                if(state != XfCgDownloadState.Inexistent && state != XfCgDownloadState.Off) {
                    //获取maybe存在下载任务的进度，如果正常进行下载，此处 taskID 应该是有效的
                    taskId = this?.getLong("EXTRA_DOWNLOAD_TASK_ID", -1L) ?: -1L
                    //将当前大于未开始的进度更新给更新监听者
                    _downloadLiveData.value = this
                }
                // StartLimit is sent in every case, after PowerOn when the task was just created.
                performDownload(gameId, XfCgDownloadOperation.StartLimit)
            }
        }
    }

    //通过 IPC 回传的下载结果
    private val _downloadLiveData = SafeMediatorLiveData<Bundle>()


    val downloadLiveData: LiveData<Bundle> = _downloadLiveData

    /**
     * Placed after the _downloadLiveData initializer, because Kotlin runs property initializers
     * and init blocks in source order.
     */
    init {
        _downloadLiveData.addSource(IPCReceiver.downloadCallbackLiveData) {
            // A message with no task id reads as 0 and passes only when taskId is also 0.
            val msgTaskId = it.getLong("EXTRA_DOWNLOAD_TASK_ID")
            if(taskId == msgTaskId) {
                _downloadLiveData.value = it
            } else {
                CGLog.w(TAG, "云游戏下载ID${taskId}和更新的下载ID${msgTaskId}不一致")
            }
        }
    }

    fun performDownload(gameId: Long, @XfCgDownloadOperation operation: Int) {
        IPCSender.performDownload("ApkDist@${gameId}", operation)
    }

    /**
     * StopLimit always goes to the stored gameId; the popup exit runs only on release, with a null
     * device id passed as "".
     */
    fun onExitCGScene(isRelease: Boolean, mDeviceId: String? = null) {
        performDownload(gameId, XfCgDownloadOperation.StopLimit)
        if(isRelease) {
            XfCgPopupManager.onExitZennoRio(mDeviceId?: "") { content, rs, extra ->
                cgPopupLiveData.value = Triple(content, rs, extra)
            }
        }
    }

    fun getCurrentDownloadState(): Int {
        // With no default given, a profile without the state key yields 0, while a null profile
        // yields Inexistent.
        return IPCSender.getDownloadProfile(requestKey(gameId))?.getInt("EXTRA_DOWNLOAD_CURR_STATE") ?: XfCgDownloadState.Inexistent
    }

    fun onCleared() {
        // After this the mediator no longer receives or forwards IPC download callbacks.
        _downloadLiveData.removeSource(IPCReceiver.downloadCallbackLiveData)
    }

    fun onEnterCGScene(prepareParams: CGPrepareParams, deviceId: String) {
    }

}
