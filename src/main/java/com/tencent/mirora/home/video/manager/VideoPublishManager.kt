/*
 * Drives the publish, share, link-copy, download and delete flows for one video item inside an
 * activity. showPublishDialog opens a dialog whose listener calls publishVideo, which sends the
 * publish request and closes the dialog on success. showShareDialog dispatches the dialog's action
 * codes. One code runs a chain through the view model's URL fetch, requestStoragePermission, a
 * network check, downloadVideo, writeResponseToFile and a media-scan broadcast. Another confirms
 * and sends a delete request. The activity and its view model are the state all instance methods
 * share.
 */
package com.tencent.mirora.home.video.manager

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.login.model.LaunchParams
import ui.page.base.BasePageActivity
import app.core.AppNavigation
import app.api.GamerApi
import app.game.model.GameArticleItem
import d.g.d.u0.b0.page.RequestHelper
import app.videomanager.report.HighlightReporter
import app.videomanager.urlcallback.VideoDownloadService
import app.permission.PermissionHelper
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper.showToast
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.mirora.home.video.manager.detail.VideoLandDetailViewModel
import com.tencent.mirora.home.video.manager.dialog.VideoPublishDialog
import com.tencent.mirora.home.video.manager.dialog.VideoShareDialog
import com.tencent.mirora.model.bean.VideoManagerBean
import com.tencent.gamermm.comm.AppPathUtils
import com.tencent.gamermm.comm.network.RetrofitManager
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import okhttp3.ResponseBody
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

class VideoPublishManager(var activity: BasePageActivity) {

    lateinit var viewModel: VideoLandDetailViewModel

    init {
        // The provider is scoped to the activity, so this returns the same
        // VideoLandDetailViewModel instance that other code in the same activity gets; the
        // lateinit field is always set once construction finishes.
        viewModel = ViewModelProvider(activity).get(VideoLandDetailViewModel::class.java)
    }

    companion object {
        val TAG = "VideoPublishManager"

        /**
         * Sends the bean id with the user's edited title. On success it reports true, shows a
         * toast, reports release and dismisses the dialog. On failure it reports false and shows
         * the error message only when one exists, leaving the dialog open.
         */
        fun publishVideo(
            bean: VideoManagerBean,
            callback: ((isSuccess: Boolean) -> Unit)?,
            dialog: VideoPublishDialog,
            title: String?,
        ) {
            RequestHelper.request(
                GamerApi.getInstance().newReq()
                    .publishGameVideo(GameArticleItem(bean.id, title))
                    .map(ResponseConvert()), {
                    callback?.invoke(true)
                    showToast("发布成功")
                    HighlightReporter.reportRelease("1")
                    dialog.dismiss()
                }, {
                    callback?.invoke(false)
                    HighlightReporter.reportRelease("2")
                    it?.message?.let { it1 -> showToast(it1) }
                })
        }

        private fun writeResponseToFile(file: File, body: ResponseBody) {
            var ins: InputStream? = null
            val totalLength = body.contentLength()
            var fos: FileOutputStream? = null
            ins = body.byteStream()
            try {
                fos = FileOutputStream(file)
                val data = ByteArray(1024)
                var len = 0
                // Copies in 1024-byte chunks until read returns -1; totalLength is read but not used
                // for progress. Streams are closed in the finally block, so they are released on
                // both the normal and the exception path.
                while (ins.read(data).also { len = it } != -1) {
                    fos.write(data, 0, len)
                    fos.flush()
                }
                fos.flush()
            } finally {
                fos?.close()
                ins?.close()
            }
        }
    }


    /**
     * The dialog starts with bean.title, but the title published is whatever the listener receives
     * from the dialog.
     */
    fun showPublishDialog(bean: VideoManagerBean, resultCallback: ((isSuccess: Boolean) -> Unit)?) {
        VideoPublishDialog(activity).apply {
            initialTitle = bean.title
            listener = VideoPublishDialog.OnPublishListener { dialog, title ->
                publishVideo(bean, resultCallback, dialog, title)
            }
        }.show()
    }

    /**
     * 显示分享弹窗
     */
    fun showShareDialog(bean: VideoManagerBean, id: Long, type: Int, deleteCallback: (() -> Unit)? = null) {
        // Cover and video name are filled in only for types other than 1; type 1 gets a config
        // with just the type.
        val config = VideoShareDialog.ShareConfigBean(type)
        if (type != 1) {
            config.coverUrl = bean.cover
            config.videoName = bean.title
        }
        val videoShareDialog =
            VideoShareDialog.newInstance(buildShareInfo(bean), config, ShareListener()) { action, dlg ->  //点击事件
                dlg.dismiss()
                // Every action first dismisses the share dialog, then runs one branch; codes other
                // than 105, 106 and 107 do nothing further.
                when (action) {
                    105 -> {
                        //复制链接
                        SystemUtil.copyTextToClipboard("videoUrl", buildShareUrl(bean))
                        showToast("视频链接复制成功")
                    }
                    106 -> {
                        // Passes false to the view model fetch; the callback may receive null,
                        // which requestStoragePermission then ignores.
                        viewModel.fetchVideoUrl(bean, false) {
                            val videoUrl = it?.replace("http:", "https:")
                            requestStoragePermission(videoUrl)
                        }
                        //下载到本地打击
                        HighlightReporter.reportVideoManager("5")
                    }
                    107 -> {
                        //删除
                        HighlightReporter.reportVideoManager("7")
                        GameButtonCommonDialog.Builder(activity)
                            .setHideCloseButton(true)
                            .setNotFullScreen(true)
                            .setTitle("删除视频?")
                            .setDescText("视频删除后无法恢复，已发布的视频也将从云途平台下架。")
                            .setSureStyle(2)
                            .setCancelStyle(3)
                            .setCancelText("确定删除") { dialog1, _ ->
                                dialog1.dismiss()
                                // The delete request sends both the bean id and the separate id
                                // argument; deleteCallback runs only after the server call
                                // succeeds, and a failure just shows the message.
                                RequestHelper.request(
                                    GamerApi.getInstance().newReq()
                                        .deleteGameVideo(GameArticleItem(bean.id, id))
                                        .map(ResponseConvert()), {
                                        showToast("删除成功")
                                        deleteCallback?.invoke()
                                        dialog1.dismiss()
                                    }, {
                                        it?.message?.let { it1 -> showToast(it1) }
                                    })
                            }
                            .setSureText("取消") { dialog, _ -> dialog.dismiss() }
                            .build()
                            .show()
                    }
                }
            }
        videoShareDialog.show(activity?.supportFragmentManager ?: return, "shareDlg")
    }

    /**
     * Packs the video's title, cover and share URL into LaunchParams fields that VideoShareDialog
     * receives as its share info.
     */
    fun buildShareInfo(bean: VideoManagerBean): LaunchParams {
        val title = bean.title
        val cover = bean.cover
        val builder = LaunchParams.Builder()
        builder.nickname = title
        builder.openId = title
        builder.accessToken = cover
        builder.channelKey = buildShareUrl(bean)
        return builder.build()
    }

    /**
     * The link combines the signed-in account id with the bean's id, tag and title, so the same
     * video yields different links for different accounts.
     */
    fun buildShareUrl(bean: VideoManagerBean): String {
        val userId = GamerProvider.provideAuth().accountId
        return AppNavigation.getUrlApi().openWzryNiceTime(userId.toString(), bean.id.toString(), bean.tag.toString(), "${bean.title}")
    }

    /**
     * Receives the downloaded body on the main thread after doOnNext has already written it to
     * file, so onNext only reports; a failure in the request or in writing the file arrives in
     * onError instead.
     */
    private class DownloadSubscriber constructor(var url: String?, var file: File) : Subscriber<ResponseBody?>() {
        override fun onCompleted() {}
        override fun onError(e: Throwable?) {
            e?.printStackTrace()
            showToast("下载失败")
            GULog.i(TAG, "下载失败 $url")
        }

        override fun onNext(responseBody: ResponseBody?) {
            LibraryHelper.showToast("下载成功")
            GULog.i(TAG, "下载成功  " + file.absolutePath)
            //通知扫描本地媒体库
            val contentUri = Uri.fromFile(file)
            // The media-scanner broadcast asks the system to index the new file, so the video can
            // appear in gallery apps.
            LibraryHelper.getAppContext()?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
        }

    }

    /**
     * All three callbacks are empty, so share results have no effect here.
     */
    private class ShareListener : VideoShareDialog.ShareResultListener {
        override fun shareSuccess(platform: Int) {
        }

        override fun shareCanceled(platform: Int) {
        }

        override fun shareFailed(platform: Int, errorInfo: String?) {
        }
    }

    fun downloadVideo(videoUrl: String?) {
        // Files go to the "cacheImage" cache directory; mkdir creates only the last level, so the
        // parent path must already exist.
        val path = AppPathUtils.getCachePath("cacheImage", activity) //生成你自己的缓存目录
        val dir = File(path)

        if (!dir.exists()) {
            dir.mkdir() //先新建一个文件夹
        }

        val time = System.currentTimeMillis()
        // The file name is the current time in milliseconds, e.g. 1700000000000.mp4, so each
        // download gets a fresh name; the exists/delete check covers a same-millisecond clash.
        val newFile = File("$dir/${time}.mp4")

        if (newFile.exists()) {
            newFile.delete() //如果文件存在就把它删除
        }

        showToast("正在下载，请稍候...")
        // URL throws on a malformed string; the empty check in requestStoragePermission keeps null
        // and "" from reaching here.
        val httpUrl = URL(videoUrl)
        val host = httpUrl.host

        RetrofitManager.getInstance().newThirdServiceConvert("https://$host", VideoDownloadService::class.java)
            .downloadVideo(videoUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { responseBody ->
                writeResponseToFile(newFile, responseBody!!)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadSubscriber(videoUrl, newFile))
    }

    /**
     * Stops before asking for permission when there is no URL, so a failed URL fetch shows nothing
     * to the user.
     */
    fun requestStoragePermission(videoUrl: String?) {
        if (videoUrl.isNullOrEmpty()) {
            return
        }
        PermissionHelper.requestPermissions(
            activity, PermissionHelper.runtimePermissions,
            "存储权限使用说明", "在设置-应用-云途-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力",
            1,
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Even after permission is granted, the download starts only when the device
                    // reports a connected network.
                    if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
                        showToast("无网络，请检测网络设置")
                        return
                    } else {
                        downloadVideo(videoUrl)
                    }
                }

                // Both denial paths show the same settings hint and start no download.
                override fun onPermissionDeniedWithIn48Hours() {
                    showToast("在设置-应用-云途-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力")
                }

                override fun onExistHiddenPermissions(vararg perms: String?) {
                    showToast("在设置-应用-云途-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力")
                }
            })
    }
}
