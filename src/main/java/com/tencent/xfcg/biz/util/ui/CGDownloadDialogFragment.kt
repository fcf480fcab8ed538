/*
 * Shows a full-screen dialog that describes a game and drives its download through the
 * activity-scoped CGViewModel. A factory packs the game details into the fragment arguments.
 * onCreate reads the flags from them and subscribes to progress Bundles, and onViewCreated fills
 * the labels and wires the buttons. Each progress Bundle goes through updateUI, which stores the
 * latest state in mDownloadState; the download button reads that field to pick which click action
 * it reports. Clicks and the dialog's display are reported through TrackBuilder with the game id
 * held in iGameId.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ui.BaseDialogFragment
import com.tencent.xfcg.biz.ui.CGViewModel
import com.tencent.xfcg.biz.ui.download.DownloadInfoUtils
import com.tencent.xfcg.biz.ui.download.DownloadPremissionBean
import d.g.d.d0.productdesc.ProductDescDialog2
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.loader.api.XfCgDownloadOperation
import com.tencent.xfcg.lp.shared.ipc.XfCgDownloadState
import java.util.Locale

class CGDownloadDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Packs every value into the arguments Bundle, while onDismiss is set on a field instead.
         * displaySource defaults to 2 and later becomes the action argument of the show event.
         */
        @JvmStatic
        fun newInstance(
            autoDismiss: Boolean,
            gameId: Long,
            gameDesc: String,
            gameSize: Long,
            developer: String,
            publisher: String,
            gameVersion: String,
            privacyUrl: String,
            bannerImage: String,
            displaySource: Int = 2,
            onDismiss: ((DialogInterface) -> Unit)? = null
        ): CGDownloadDialogFragment {

            val args = Bundle()
            args.putBoolean(ARGS_AUTO_DISMISS, autoDismiss)
            args.putLong(ARGS_GAME_ID, gameId)
            args.putString(ARGS_GAME_DESC, gameDesc)
            args.putLong(ARGS_GAME_SIZE, gameSize)
            args.putString(ARGS_DEVELOPER, developer)
            args.putString(ARGS_PUBLISHER, publisher)
            args.putString(ARGS_GAME_VERSION, gameVersion)
            args.putString(ARGS_PRIVACY_URL, privacyUrl)
            args.putString(ARGS_BANNER_IMAGE, bannerImage)
            args.putInt(ARGS_DATA_SOURCE, displaySource)

            val downloadDialogFragment = CGDownloadDialogFragment()
            downloadDialogFragment.arguments = args
            downloadDialogFragment.onDismiss = onDismiss

            return downloadDialogFragment
        }
        /**
         * This overload writes neither ARGS_AUTO_DISMISS nor ARGS_DATA_SOURCE, so onCreate reads
         * autoDismiss as false and displaySource as 0. Bundle.getBoolean and getInt return false
         * and 0 for a missing key, and the ?: fallbacks act only when arguments itself is null.
         */
        fun newInstance(
            downloadPremissionBean: DownloadPremissionBean,
            onDismiss: ((DialogInterface) -> Unit)?
        ): CGDownloadDialogFragment {

            val args = Bundle()
            args.putLong(ARGS_GAME_ID, downloadPremissionBean.gameId)
            args.putString(ARGS_GAME_DESC, downloadPremissionBean.szGameDesc)
            args.putString(ARGS_DEVELOPER, downloadPremissionBean.szDeveloper)
            args.putString(ARGS_PUBLISHER, downloadPremissionBean.szPublisher)
            args.putString(ARGS_GAME_VERSION, downloadPremissionBean.szGameVer)
            args.putString(ARGS_PRIVACY_URL, downloadPremissionBean.privacyPolicyURL)
            args.putString(ARGS_BANNER_IMAGE, downloadPremissionBean.downloadBanner)
            args.putLong(ARGS_GAME_SIZE, downloadPremissionBean.gameSize)

            val downloadDialogFragment = CGDownloadDialogFragment()
            downloadDialogFragment.arguments = args
            downloadDialogFragment.onDismiss = onDismiss

            return downloadDialogFragment
        }

    }

    /**
     * When true, updateUI closes the dialog at the first update whose state is Downloading or
     * AppFileReady, before touching any view.
     */
    private var autoDismiss = false
    var iGameId:Long = 0
    /**
     * Set by tapping download_tip_cancel. The tip layout's flag in updateUI depends on it, so the
     * change shows from the next progress update on.
     */
    private var isCancelTip = false
    /**
     * Last state received in updateUI, 0 until the first update; the download button compares it
     * against Downloading and DownloadPaused.
     */
    @XfCgDownloadState
    private var mDownloadState = 0 // 下载状态
    private var onDismiss: ((DialogInterface) -> Unit)? = null // 对话框关闭回调
    /**
     * Game size in bytes from the arguments, shown as the total in the size label.
     */
    private var totalSize:Long = 0
    private val sharedViewModel: CGViewModel by activityViewModels()
    var displaySource = 2


    override fun provideContentLayoutId(): Int = R.layout.dialog_game_download

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoDismiss = arguments?.getBoolean(ARGS_AUTO_DISMISS) ?: false
        totalSize = arguments?.getLong(ARGS_GAME_SIZE) ?: 0
        displaySource = arguments?.getInt(ARGS_DATA_SOURCE) ?: 2

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen5)
        // Registers updateUI as the handler for download Bundles, passing this fragment, before
        // asking the view model to prepare the download.
        sharedViewModel.onDownloadUpdate(this) { extras ->
            updateUI(extras)
        }
        sharedViewModel.prepareDownload()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 界面初始化
        val isVerticalScreen = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Shows the size from the arguments before any progress update arrives; a later
        // ProfileReady update rewrites it from totalSize.
        VH().setText(R.id.game_size_tv, getGameSizeMB(arguments?.getLong(ARGS_GAME_SIZE)?: 0))
            .setText(R.id.info_label, "开发者: ${arguments?.getString(ARGS_DEVELOPER) ?:""} | 运营者: ${arguments?.getString(ARGS_PUBLISHER)}${if (isVerticalScreen) "" else " | "}")
            .setText(R.id.version_label, "版本: ${arguments?.getString(ARGS_GAME_VERSION) ?:""}")
            .setImageUrl(this, R.id.download_bg_iv, arguments?.getString(ARGS_BANNER_IMAGE))
            .setOnClickListener(R.id.download_prival) {
                // Opens the privacy page only when a URL was passed; otherwise the tap does
                // nothing.
                arguments?.getString(ARGS_PRIVACY_URL)?.let { DownloadInfoUtils.goPrivacyPage(it, childFragmentManager) }
            }
            .setOnClickListener(R.id.download_permission) {
                // A missing game id falls back to 0.
                DownloadInfoUtils.goApplicationPremission(childFragmentManager, arguments?.getLong(ARGS_GAME_ID)?:0)
            }
            .setOnClickListener(R.id.download_product) {
                (arguments?.getString(ARGS_GAME_DESC) ?: "").also { it ->
                    ProductDescDialog2.create("产品功能", it).show(childFragmentManager, "product_desc2")
                }
            }
            .setOnClickListener(R.id.download_close_iv) {
                dismiss()
            }
            .setOnClickListener(R.id.download_btn) {
                // State 3 dismisses and reports action 2, state 4 reports action 3 and any other
                // state reports action 1; every path still calls performDownload(1).
                if (mDownloadState == XfCgDownloadState.Downloading) {
                    dismiss()
                    dataPoint(2)
                }else if (mDownloadState == XfCgDownloadState.DownloadPaused) {
                    dataPoint(3)
                } else {
                    dataPoint(1)
                }
                // Runs for every state, after any dismiss above.
                sharedViewModel.performDownload(XfCgDownloadOperation.Download)  // 开始下载
            }
            .setOnClickListener(R.id.download_cancel) {
                // Action 4 is reported when the confirmation opens, whichever button is picked
                // afterwards.
                showCancelDownloadDialog()
                dataPoint(4)
            }
            .setOnClickListener(R.id.download_tip_cancel) {
                isCancelTip = true
            }

        // Reports the display once per view creation, with displaySource as the action and
        // whatever value the public iGameId field holds at this point.
        TrackBuilder("frame_gamedownload_show", "2")
            .eventArg("action",displaySource.toString())
            .eventArg("game_id",iGameId.toString())
            .track()


    }


    /**
     * Forwards to the factory-supplied callback after the framework's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke(dialog)
    }

    /**
     * Reads state, percentage and received bytes from the Bundle. The state is stored before the
     * autoDismiss and isAdded checks, so the download button sees it even when no view is updated.
     */
    private fun updateUI(extras: Bundle) {
        val downloadState = extras.getInt("EXTRA_DOWNLOAD_CURR_STATE")
        val percentage = extras.getInt("EXTRA_DOWNLOAD_PERCENTAGE")
        val receivedBytes = extras.getLong("EXTRA_DOWNLOAD_RECEIVED_SIZE")
        mDownloadState = downloadState
        if (autoDismiss && (downloadState == XfCgDownloadState.Downloading || downloadState == XfCgDownloadState.AppFileReady)) {
            dismiss()
            return
        }
        if (!isAdded) return
        // Applies a baseline to the cancel layout, progress bar and background view, and the when
        // below overrides it for Downloading and DownloadPaused; other states keep the baseline.
        // The tip layout's flag holds only while downloading and before the tip was dismissed.
        VH().setGone(R.id.download_cancel_layout, false)
            .setGone(R.id.download_progress, false)
            .setGone(R.id.download_bg_view, true)
            .setGone(R.id.download_tip_layout, downloadState == XfCgDownloadState.Downloading && !isCancelTip)
        when(downloadState) {
            XfCgDownloadState.Downloading -> {
                VH().setGone(R.id.download_cancel_layout, false)
                    .setGone(R.id.download_progress, true)
                    .setGone(R.id.download_bg_view, false)
            }
            XfCgDownloadState.DownloadPaused -> {
                VH().setGone(R.id.download_cancel_layout, true)
                    .setGone(R.id.download_progress, true)
                    .setGone(R.id.download_bg_view, false)

            }
        }
        // Any state other than the three listed, ProfileReady included, gets the default label.
        val txtValue = when(downloadState) {
            XfCgDownloadState.Downloading -> "下载中"    // 下载中
            XfCgDownloadState.AppFileReady -> "立即安装"   // 下载成功
            XfCgDownloadState.DownloadPaused -> "继续下载"  // 下载暂停
            else -> "边玩边下"    // 未下载
        }
        VH().setText(R.id.download_state, txtValue)
        // For a running or paused download the size label becomes received/total: 52428800
        // received of 104857600 gives "(50.0MB/100.0MB)". The bar takes the percentage value
        // unchanged.
        when (downloadState) {
            XfCgDownloadState.ProfileReady -> {
                VH().setText(R.id.game_size_tv, getGameSizeMB(totalSize))
            }
            XfCgDownloadState.DownloadPaused, XfCgDownloadState.Downloading -> {
                val receivedSize = getGameSizeMB(receivedBytes)
                VH().setText(R.id.game_size_tv, "(${receivedSize}/${getGameSizeMB(totalSize)})")
                val pb = VH().getView(R.id.download_progress) as ProgressBar
                pb.progress = percentage
            }
        }

    }

    /**
     * Both buttons close the confirmation first; the main button resumes through
     * performDownload(Download) and the sub button calls cancelDownload. The download dialog
     * itself stays open.
     */
    private fun showCancelDownloadDialog() {
        CGCommonDialog.Builder(this)
                .enableCancelable(true)
                .setContent("是否确认取消下载，并删除文件包？")
                .setMainButton("继续下载") { dialog, _ ->
                    dialog.dismiss()
                    sharedViewModel.performDownload(XfCgDownloadOperation.Download)
                }
                .setSubButton("取消下载") { dialog, _ ->
                    dialog.dismiss()
                    sharedViewModel.cancelDownload()
                }
                .build().show()
    }


    override fun onResume() {
        super.onResume()
        // 消费返回键的抬起事件，防止返回键关闭对话框
        val v= view
        // Skips the setup when there is no view or context.
        if (v==null || v.context == null )  return
        // The key listener only receives events while the root view holds focus, which is why it
        // is made focusable in touch mode and given focus.
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returns true only for the BACK key's ACTION_UP; ACTION_DOWN returns false and is
                // passed on.
                return (keyCode == KeyEvent.KEYCODE_BACK) && event != null && if(event.action == KeyEvent.ACTION_UP){
                    true
                }else{
                    false
                }
            }
        })
    }

    /**
     * Converts bytes to mebibytes with one decimal: 157286400 / 1024 / 1024 = 150.0, giving
     * "150.0MB". The default locale sets the decimal separator, so some locales print "150,0MB".
     */
    private fun getGameSizeMB(iGameSize: Long): String {
        return String.format(Locale.getDefault(), "%.1f", iGameSize / 1024f / 1024f) + "MB"
    }

    // 数据上报
    fun dataPoint(action: Int){
        // Click event carrying the action code (in this class 1 start, 2 while downloading, 3
        // paused, 4 cancel) and iGameId.
        TrackBuilder("frame_gamedownload_click", "1")
            .eventArg("action", action.toString())
            .eventArg("game_id", iGameId.toString())
            .track()
    }

}




/**
 * Argument keys shared by the factories and by the readers in onCreate and onViewCreated; the
 * Bundle stores each key's string, not its constant name.
 */
private const val ARGS_GAME_ID = "ARGS_GAME_ID"
private const val ARGS_GAME_DESC = "ARGS_GAME_DESC"
private const val ARGS_PRIVACY_URL = "ARGS_PRIVACY_URL"
private const val ARGS_AUTO_DISMISS = "ARGS_PREPARE_DOWNLOAD"
private const val ARGS_GAME_SIZE = "ARGS_GAME_SIZE"
private const val ARGS_DEVELOPER = "ARGS_DEVELOPER"
private const val ARGS_PUBLISHER = "ARGS_PUBLISHER"
private const val ARGS_GAME_VERSION = "ARGS_GAME_VERSION"
private const val ARGS_BANNER_IMAGE = "ARGS_BANNER_IMAGE"
private const val ARGS_DATA_SOURCE = "ARGS_DATA_SOURCE"
