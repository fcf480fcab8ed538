/*
 * Routes work to the three executors of the dsdk WorkThreadManager singleton and to the async and
 * UI-thread helpers of DynamicUtils. The getters hand back the shared executors themselves, and
 * each run method submits its Runnable straight to the matching pool. The async and delayed UI
 * methods accept a nullable Runnable and pass it on as given.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dsdk.utils.WorkThreadManager
import java.util.concurrent.Executor

object ThreadUtil {
    private const val TAG = "ThreadUtil"

    /**
     * 获取高优先级(前台缓存)线程池
     */
    fun getHighPriorityThreadPool(): Executor {
        // Fetches the manager on every call, so this object keeps no executor reference of its
        // own.
        return WorkThreadManager.getInstance().cachedThreadPool
    }

    /**
     * 获取立即运行线程池
     */
    fun getImmediateThreadPool(): Executor {
        return WorkThreadManager.getInstance().immediateThreadPool
    }

    /**
     * 获取低优先级(后台)线程池
     */
    fun getLowPriorityThreadPool(): Executor {
        return WorkThreadManager.getInstance().backgroundThreadPool
    }

    /**
     * 执行高优先级(前台缓存)子线程任务
     */
    fun runHighPriorityTask(task: Runnable) {
        WorkThreadManager.getInstance().cachedThreadPool.execute(task)
    }

    /**
     * 执行立即运行子线程任务
     */
    fun runImmediateTask(task: Runnable) {
        WorkThreadManager.getInstance().immediateThreadPool.execute(task)
    }

    /**
     * 执行低优先级(后台)子线程任务
     */
    fun runLowPriorityTask(task: Runnable) {
        WorkThreadManager.getInstance().backgroundThreadPool.execute(task)
    }

    /**
     * 执行异步任务
     */
    fun runOnAsyncThread(runnable: Runnable?) {
        DynamicUtils.runOnAsyncThread(runnable)
    }

    /**
     * 执行UI任务
     */
    fun runOnUiThread(task: Runnable) {
        DynamicUtils.runOnUiThread(task)
    }

    /**
     * 延时执行UI任务
     */
    fun runOnUiThread(runnable: Runnable?, delay: Long) {
        // The delay is forwarded unchanged, so its unit is whatever DynamicUtils expects.
        DynamicUtils.runOnUiThread(runnable, delay)
    }
}
