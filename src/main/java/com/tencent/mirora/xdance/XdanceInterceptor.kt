/*
 * Handles the XdancePage route. When the request extras carry a non-empty token, it installs a
 * MethodInvoke on the xdance module and then launches the xdance guide activity with that token
 * and the device's build model, board and Android ID. MethodInvoke serves the module's requests by
 * downloading files through a Halley downloader and by showing GIFs with Glide. Its listener
 * forwards only main-loop completion and failure to the module's callback.
 */
package com.tencent.mirora.xdance

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.router.RouteInterceptor
import com.tencent.gamematrix.gubase.router.RouteResponse
import com.tencent.gamematrix.gubase.router.RouteStatus
import com.tencent.gamematrix.gubase.router.annotation.Interceptor
import com.tencent.gamereva.xdancesdk.GmCgXdanceError
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack
import com.tencent.mirora.xdancesdk.UfoLog
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule
import com.tencent.halley.HalleyAgent
import com.tencent.halley.HalleyInitParam
import com.tencent.halley.downloader.DownloaderTask
import com.tencent.halley.downloader.DownloaderTaskListener
import com.tencent.gamermm.interfaze.GamerProvider

import gamer.lib.base.tools.log.impl.Logger

@Interceptor("XdanceInterceptor")
class XdanceInterceptor:RouteInterceptor {
    /**
     * Runs on every valid-token request before the launch, binding the invoker to that request's
     * context.
     */
    fun installMethodInvoke(context: Context) {
        GmcgXdanceModule.getInstance().setMethodInvoke(MethodInvoke(context))
    }

    class MethodInvoke(val context:Context):GmcgXdanceModule.iMethodInvoke{
        override fun downLoadFile(
            downloadUrl: String,
            savePath: String,
            saveName: String,
            result: ICgXdanceCallBack<Boolean?>?
        ) {
            UfoLog.d("XdanceInterceptor", "AiModelDownLoader/halleyDownLoad: ")
            val HALLEY_SDK_APP_ID = 0
            val HALLEY_SDK_CHANNEL_ID = "1"
            val HALLEY_APP_KEY = "YOUR_HALLEY_APP_KEY"

            // The Halley SDK is initialised with these values on every download call, and the
            // downloader is fetched with the same parameters.
            val initParam = HalleyInitParam(context, HALLEY_SDK_APP_ID, HALLEY_SDK_CHANNEL_ID, HALLEY_APP_KEY)
            HalleyAgent.init(initParam)
            val halleyDownloader = HalleyAgent.getDownloader(initParam)
            //创建下载任务
            val downloaderTask = halleyDownloader.createNewTask(downloadUrl, savePath, saveName, DemoDownloaderTaskListener(result))
            //添加到下载队列
            val allTasks = halleyDownloader.getAllTasks()
            // The new task is queued unless the downloader already holds it.
            val isNeedAddTask = allTasks == null || allTasks.isEmpty() || !allTasks.contains(downloaderTask)
            // A null or empty task list short-circuits before contains is evaluated, so the task
            // is added without a lookup.
            if (isNeedAddTask) {
                halleyDownloader.addNewTask(downloaderTask)
            }
        }


        override fun showGif(imageView: ImageView?, gifResId: Int) {
            imageView?.let {
                Glide.with(it).load(gifResId).into(it)
            }
        }
        /**
         * Maps downloader events onto the module's callback. Main-loop completion becomes
         * onSuccess(true), and main-loop failure becomes onError with the task's fail code and
         * info; every other event is ignored. With a null callback, results are dropped.
         */
        class DemoDownloaderTaskListener(val back:ICgXdanceCallBack<Boolean?>?):
            DownloaderTaskListener {
            override fun onTaskStartedSubloop(task: DownloaderTask) {
            }

            override fun onTaskPausedMainloop(task: DownloaderTask) {
            }

            override fun onTaskStartedMainloop(downloaderTask: DownloaderTask) {
            }

            override fun onTaskCompletedSubloop(task: DownloaderTask) {
            }

            override fun onTaskCompletedMainloop(task: DownloaderTask) {
                back?.onSuccess(true)
            }

            override fun onTaskFailedMainloop(task: DownloaderTask) {
                UfoLog.r("XdanceInterceptor", ("MainActivity/onTaskFailedMainloop: 下载失败 failCode = " + task.failCode) + ",failInfo = " + task.failInfo)
                back?.onError(GmCgXdanceError(task.failCode, task.failInfo))
            }

            override fun onTaskReceivedSubloop(task: DownloaderTask) {
            }

            override fun onTaskDetectedSubloop(task: DownloaderTask) {
            }

            override fun onTaskReceivedMainloop(task: DownloaderTask) {
            }

            override fun onTaskFailedSubloop(task: DownloaderTask) {
            }

            override fun onTaskDetectedMainloop(task: DownloaderTask) {
            }

            override fun onTaskPausedSubloop(task: DownloaderTask) {
            }

            override fun onTaskPendingMainloop(downloaderTask: DownloaderTask) {
            }

        }
    }

    /**
     *  mirora://native.page.XdancePage?token=KJHKJHKJH
     */
    override fun intercept(chain: RouteInterceptor.Chain?): RouteResponse {
        // The URI host decides whether this interceptor acts. A null chain, request or URI gives
        // an empty host, which goes straight to the return.
        val uri = chain?.getRequest()?.getUri()
        val host = uri?.getHost() ?: ""
        if(host == "native.page.XdancePage" && chain != null){
            val extras = chain.getRequest()?.getExtras()
            // Without extras nothing happens, not even the invalid-token toast.
            if (extras != null) {
                val unifyDeviceInfo = GUBaseApi.getUnifyDeviceInfo()
                val token = extras.getString("token")
                // A null or empty token takes the else branch and shows a toast instead of
                // launching.
                if(token != null && token.isNotEmpty()){

                    Logger.info("XdanceInterceptor","xdance token received")
                    installMethodInvoke(chain.getContext())
                    com.tencent.gamereva.xdance_ui.xdanceguide.XdanceActivity.start(chain.getContext(), token, false, unifyDeviceInfo.buildModel, unifyDeviceInfo.buildBoard, unifyDeviceInfo.androidID)
                }else{
                    Logger.info("XdanceInterceptor", "无效的token")
                    GamerProvider.provideLib().showToastMessage("无效的token")
                }
            }
        }
        // When a chain exists, its intercept() result is returned for every host, matched or not.
        // The INTERCEPTED response is built only when the chain is null or its intercept() returns
        // null.
        return chain?.intercept()?:RouteResponse.assemble(RouteStatus.INTERCEPTED, "拦截Xdance")
    }
}
