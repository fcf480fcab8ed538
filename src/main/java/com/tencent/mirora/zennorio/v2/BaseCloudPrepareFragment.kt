/*
 * Shows a cloud-game launch screen inside a fragment: a progress bar with a logo that slides along
 * it, a rotating tip line, a top tips bar, and either cross-fading background images or one
 * default background. connectMVP may read a ZennoRioProgressBean from the arguments and resume its
 * progress, background index, VIP state and tip timer, then observes the view model's progress
 * LiveData to move the bar and logo. Callers push data in through bindGameData, updateProgress and
 * setVipMode, and fetchProgressBean packs the current state into a new bean so another screen can
 * continue from it. initViews must run before connectMVP, because later code dereferences the
 * views it looks up, including the lateinit bgSwitcher.
 */
package com.tencent.mirora.zennorio.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.zennorio.start.ZennoRioProgressBean
import com.tencent.mirora.model.bean.GameStoreExt
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import com.tencent.gamermm.ui.widget.topbar.PlayerTipsView
import gamer.shared.app.cloudgame.dialog.CloudPrepareDialog
import gamer.shared.app.cloudgame.dialog.StartGameDialog
import gamer.shared.app.cloudgame.dialog.StartGameDialogParams
import gamer.shared.app.cloudgame.start.LogHelper
import gamer.shared.app.cloudgame.start.StartCloudApi
import gamer.shared.app.cloudgame.start.StartCloudViewModel
import gamer.shared.app.model.bean.CloudGameInfo
import gamer.shared.base.util.image.ImageLoader
import gamer.shared.base.util.log.impl.Logger
import gamer.shared.ui.lib.base.FitCutoutActivity
import gamer.shared.ui.lib.base.MvpFragment
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min

abstract class BaseCloudPrepareFragment : MvpFragment() {
    /**
     * Cross-fading background images; stays hidden until a non-empty URL list is assigned to it.
     */
    lateinit var bgSwitcher: ImageGradualLayout
    lateinit var viewModel: StartCloudViewModel
    private var progressBar: ProgressBar? = null
    var loadingLogo: ImageView? = null
        private set
    var gameInfo: CloudGameInfo? = null
    protected var gameStoreExt: GameStoreExt? = null
    var tipText: TextView? = null
        private set
    /**
     * Tip rotation timer; it is replaced each time rotation restarts and cancelled in
     * onDestroyView.
     */
    private var tipSubscription: Subscription? = null
    /**
     * Elapsed tip time in milliseconds, seeded from the bean's tipTime. The timer advances it by
     * 300 on each tick, and fetchProgressBean hands it back so rotation resumes on the same tip.
     */
    private var startTime: Long = 0L
    var tipsView: PlayerTipsView? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * fetchProgressBean uses it to delay its snapshot.
     */
    val handler: Handler = Handler()
    /**
     * Set from the resumed bean or by setVipMode, and read when building the start dialog and the
     * snapshot.
     */
    var isVip: Boolean = false
        private set


    override fun provideContentLayoutId(): Int = R.layout.app_dlg_start_cloud_game_v3

    // The hosting activity, or the top activity once this fragment is detached.
    val safeActivity: Activity?
        get() = activity ?: AppLifeCycleObserver.getInstance().getTopActivity()


    /**
     * Looks up the views by id and loads the non-VIP logo animation; bgSwitcher starts hidden so
     * connectMVP can decide whether to show it.
     */
    override fun initViews() {
        progressBar = VH().getView(R.id.loading_progress) as ProgressBar
        loadingLogo = VH().getView(R.id.loading_process_logo) as ImageView
        tipText = VH().getView(R.id.tip_tv) as TextView
        tipsView = VH().getView(R.id.id_top_tips) as PlayerTipsView
        safeActivity?.let {
            ImageLoader.getInstance().loadResource(it, R.raw.app_start_zennorio_icon_process, loadingLogo!!)
        }

        bgSwitcher = VH().getView(R.id.background_switcher) as ImageGradualLayout
        bgSwitcher.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    override fun connectMVP() {
        super.connectMVP()

        // Distance the logo can travel: the screen width minus 48dp. For example, a 1080px screen
        // at density 3 gives 1080 - 144 = 936. It is computed once here, so later size changes do
        // not update it.
        val maxWidth = screenWidthCompat - DisplayUtil.dip2px(safeActivity, 48f)

        viewModel = createViewModel(StartCloudViewModel::class.java)
        viewModel.getProgressData().observe(this, Observer {
            // Values above 100 are dropped; `it!!` throws if the LiveData emits null.
            if (it!! > 100)
                return@Observer
            updateLoadingProgress(it, maxWidth)
        })

        // When a bean is present, its storeExt and tipTime replace this fragment's fields before
        // refreshContent reads them.
        val progressBean =
            (arguments?.getSerializable("arg.progress") as? ZennoRioProgressBean)?.apply {
                gameStoreExt = storeExt
                startTime = tipTime

            }
        arguments?.let {
            val gameId = it.getLong("arg.gameId")
            // With nothing to resume, the progress layout is hidden and any cached background
            // images for this game id are shown.
            if (progressBean == null) {
                VH().setVisible(R.id.progress_layout, false)
                val imageUrls = StartCloudApi.getCachedBgImages(gameId.toString())
                if (imageUrls.size > 0) {
                    bgSwitcher.imageUrls = imageUrls
                    bgSwitcher.visibility = View.VISIBLE
                }
            } else if (!progressBean.showBg) {
                bgSwitcher.visibility = View.GONE
            } else {
                val urls = gameStoreExt?.launchBGImage
                if (!urls.isNullOrEmpty()) {
                    bgSwitcher.imageUrls = urls
                    bgSwitcher.visibility = View.VISIBLE
                }
            }
        }

        // The game logo appears only when no background images are visible.
        VH().setVisible(R.id.game_logo, bgSwitcher.visibility != View.VISIBLE)

        if (progressBean != null) {
            VH().setText(
                R.id.start_progress_text, "正在进入云游戏 ${progressBean.progress}%"
            )
            progressBar?.progress = progressBean.progress
            bgSwitcher.setIndex(progressBean.bgIndex)
            bgSwitcher.startAnim(progressBean.interpolation)
            // Seeds both the target and the shown progress in the view model with the resumed
            // value before the bar is drawn.
            viewModel.setProgress(progressBean.progress)
            viewModel.setShownProgress(progressBean.progress)
            updateLoadingProgress(progressBean.progress, maxWidth)
            isVip = progressBean.vip
            if (isVip) {
                tipsView?.setBackground(R.drawable.app_bg_preparing_vip_tips)
            } else {
                tipsView?.setBackground(R.drawable.app_bg_preparing_tips)
            }

            // The remaining-time tip is queued only when userTotalTimeLeft is positive, and it is
            // formatted through calcTimeStampGapInMinute measured from 0.
            if ((progressBean.storeExt?.userTotalTimeLeft ?: 0) > 0) {
                tipsView?.enqueueTips(
                    "剩余云游戏时长：${TimeUtil.calcTimeStampGapInMinute(0, progressBean.storeExt.userTotalTimeLeft)}",
                    "" + TimeUtil.calcTimeStampGapInMinute(0, progressBean.storeExt.userTotalTimeLeft), 0, 0
                )
            }
            updateVipState(progressBean.vip)
        } else {
            // The value 2500 is the same interval that fetchProgressBean measures elapsed playback
            // against.
            bgSwitcher.startAnim(2500)
            updateLoadingProgress(0, maxWidth)
        }

        val screenWidth = DisplayUtil.getScreenWidth(safeActivity)
        val screenHeight = DisplayUtil.getScreenHeight(safeActivity)

        // True below Android P; on that branch the decode size is capped at half the screen,
        // otherwise fixed sizes are used.
        val supportHeif = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        // The default background is loaded only when the image switcher is not visible.
        if (bgSwitcher.visibility != View.VISIBLE) {

            if (safeActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Example: in portrait on a 1080x2340 screen below P, this gives min(540, 376) =
                // 376 by min(1170, 812) = 812. RGB_565 uses two bytes per pixel instead of four.
                val value1: Int = if (supportHeif) min(screenWidth / 2, 376) else 752
                val value2: Int = if (supportHeif) min(screenHeight / 2, 812) else 1624
                Glide.with(this).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(value1, value2)
                    .load(R.mipmap.app_start_cloud_icon_default_bg)
                    .into(VH().getView(R.id.start_bg_img) as ImageView)
            } else {
                val value1: Int = if (supportHeif) min(screenWidth / 2, 811) else 1623
                val value2: Int = if (supportHeif) min(screenHeight / 2, 375) else 750

                Glide.with(this).asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(value1, value2)
                    .load(R.mipmap.app_start_cloud_icon_default_bg_land)
                    .into(VH().getView(R.id.start_bg_img) as ImageView)

            }
        }
        Logger.info(LogHelper.getTag(), "progressBean=$progressBean")

        // Refreshes the icon and tips without fetching backgrounds, since those were handled
        // above.
        refreshContent()
    }

    /**
     * Returns early when there is no activity. The VIP badge appears only while the progress
     * layout is visible, and both the progress drawable and the logo animation switch between VIP
     * and normal versions.
     */
    fun updateVipState(isVip: Boolean) {
        val activity = safeActivity ?: return
        //vip进度条
        VH().setVisible(
            R.id.vip_tip_iv,
            isVip && VH().getView(R.id.progress_layout).visibility == View.VISIBLE
        )

        progressBar?.progressDrawable =
            AppCompatResources.getDrawable(
                activity,
                if (isVip) R.drawable.app_progressbar_horizontal_holo_vip else R.drawable.app_progressbar_horizontal_holo
            )
        loadingLogo?.let {
            ImageLoader.getInstance().loadResource(
                activity,
                if (isVip) R.raw.app_start_zennorio_icon_process_vip else R.raw.app_start_zennorio_icon_process,
                it
            )

        }
    }

    /**
     * Places the dialog horizontally over the current shown progress. Example at density 3 with a
     * 936px bar at 50%: 72 + 468 - 378 = 162px. The activity parameter is used only for dp
     * conversion, while the dialog itself is built with requireActivity(), which throws once
     * detached.
     */
    fun create60FpsCompareDialog(activity: Activity?, cloudId: String?): CloudPrepareDialog {
        val dialog = CloudPrepareDialog(
            requireActivity(),
            VH().getView(R.id.dlg_layout) as LinearLayout,
            cloudId
        )
        // Width is 0 before the bar is laid out, so the screen width minus 48dp is used instead.
        var barWidth = progressBar?.width ?: 0
        if (barWidth == 0) {
            barWidth = DisplayUtil.getScreenWidth(safeActivity) - DisplayUtil.dip2px(safeActivity, 48f)
        }
        dialog.setLocation(
            DisplayUtil.dip2px(activity, 24f) + barWidth * viewModel.getShownProgress() / 100 -
                    DisplayUtil.dip2px(safeActivity, 126f), DisplayUtil.dip2px(activity, 60f)
        )

        // The sliding logo is hidden while the dialog shows and restored when it is dismissed.
        dialog.setOnShowListener {
            loadingLogo?.visibility = View.INVISIBLE
        }
        dialog.setOnDismissListener {
            loadingLogo?.visibility = View.VISIBLE
        }

        dialog.show()
        return dialog
    }

    /**
     * Positions the dialog like the 60fps dialog, but with a 109dp offset and a 54dp vertical
     * position. It carries the VIP state and cannot be cancelled. safeActivity!! throws when no
     * activity is available.
     */
    fun createStartGameDialog(
        activity: Activity?,
        params: StartGameDialogParams
    ): StartGameDialog {
        val dialog = StartGameDialog(
            VH().getView(R.id.dlg_layout) as LinearLayout,
            safeActivity!!,
            params
        )

        var barWidth = progressBar?.width ?: 0
        if (barWidth == 0) {
            barWidth = DisplayUtil.getScreenWidth(safeActivity) - DisplayUtil.dip2px(safeActivity, 48f)
        }
        dialog.setLocation(
            DisplayUtil.dip2px(activity, 24f) + barWidth * viewModel.getShownProgress() / 100 -
                    DisplayUtil.dip2px(safeActivity, 109f), DisplayUtil.dip2px(activity, 54f)
        )

        dialog.setOnShowListener {
            loadingLogo?.visibility = View.INVISIBLE
        }
        dialog.setOnDismissListener {
            loadingLogo?.visibility = View.VISIBLE
        }
        dialog.setVip(isVip)
        dialog.setCancelable(false)

        dialog.show()
        return dialog
    }

    /**
     * Takes effect only the first time: once the switcher is visible, later URL lists are ignored.
     */
    fun showBackgroundImages(urls: List<String>?) {
        if (safeActivity != null && !urls.isNullOrEmpty()) {
            if (bgSwitcher.visibility != View.VISIBLE && urls.isNotEmpty()) {
                bgSwitcher.visibility = View.VISIBLE
                bgSwitcher.imageUrls = urls
                bgSwitcher.startAnim(2500)
            }
        }
    }

    override fun isBackPressEnabled(): Boolean {
        return true
    }

    /**
     * Stores the data, then posts the refresh to the main thread, so it runs there even when
     * called from another thread. The empty onError swallows failures from refreshContent.
     */
    fun bindGameData(gameInfo: CloudGameInfo?, gameStoreExt: GameStoreExt?, skipProgress: Boolean) {
        this.gameInfo = gameInfo
        this.gameStoreExt = gameStoreExt
        Observable.just(0).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Int>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: Int?) {
                    refreshContent(true)
                    if (!skipProgress)
                        VH().setShown(R.id.progress_layout,true)
                }

            })
    }

    /**
     * Values of 0 or less leave the layout's visibility unchanged. The target is sent to the view
     * model, whose LiveData drives updateLoadingProgress.
     */
    fun updateProgress(progress: Int) {
        if (progress > 0) {
            VH().setShown(R.id.progress_layout,true)
        }
        viewModel.setTargetProgress(progress)
    }

    /**
     * The result is delivered later, on the handler's looper, whenever a background transition is
     * running, so callers must not expect it synchronously.
     */
    fun fetchProgressBean(onGetResult: (result: ZennoRioProgressBean) -> Unit) {
        if (!bgSwitcher.isAnim) {
            // Time left of a 2500ms cycle since the last playback, floored to 200. For example,
            // 2000ms elapsed gives 500, and 2400ms elapsed gives 100, which is raised to 200.
            val interpolation =
                Math.max(0, 2500 - (System.currentTimeMillis() - bgSwitcher.playTime))
            // Steps two back from the switcher's index, clamped to 0.
            val bgIndex = bgSwitcher.index - 1 - 1
            val progressBean = ZennoRioProgressBean().apply {
                this.progress = viewModel.getProgress()
                this.bgIndex = if (bgIndex >= 0) bgIndex else 0
                this.showBg = bgSwitcher.visibility == View.VISIBLE
                this.interpolation =
                    if (interpolation < 200) 200 else if (interpolation < 0) 0 else interpolation
                storeExt = gameStoreExt
                this.tipTime = startTime
                this.vip = isVip
            }
            onGetResult.invoke(progressBean)
        } else {
            // Wait for the running background transition before taking the snapshot
            handler.postDelayed({
                // In the delayed branch the full 2500ms interval is used and the index steps back
                // by only one.
                val interpolation = 2500L
                val bgIndex = bgSwitcher.index - 1
                val progressBean = ZennoRioProgressBean().apply {
                    this.progress = viewModel.getProgress()
                    this.bgIndex = if (bgIndex >= 0) bgIndex else 0
                    this.showBg = bgSwitcher.visibility == View.VISIBLE
                    this.interpolation = interpolation
                    storeExt = gameStoreExt
                    this.tipTime = startTime
                    this.vip = isVip
                }
                onGetResult.invoke(progressBean)

            }, min(300, 300 - bgSwitcher.animPlayTime))
        }
    }

    fun finishActivity() {
        safeActivity?.finish()
    }

    /**
     * Stops the tip timer, because its onNext writes to tipText.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tipSubscription?.unsubscribe()
        tipSubscription = null
    }

    /**
     * Shows the tip for the current 3-second slot. Example: startTime 7500 with 3 tips gives 7500
     * / 3000 = 2, so tips[2] is shown. An empty or null list leaves the text unchanged.
     */
    fun updateTipsRotation() {
        val tips = gameStoreExt?.launchTips
        if (tips.isNullOrEmpty()) {
            return
        }
        if (tips.size == 1) {
            tipText?.text = tips[0]
        } else {
            tipText?.text = tips[((startTime / 3000).toInt()) % tips.size]
            tipSubscription?.unsubscribe()
            // Each tip stays for 3 seconds; the elapsed time is advanced every 300 ms
            tipSubscription = Observable.interval(300L, TimeUnit.MILLISECONDS)
                .map {
                    // Reads the current startTime, which onNext writes back, so each tick adds 300
                    // to the previous value rather than to the tick count.
                    startTime + 300
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: Long?) {
                        if (t != null) {
                            startTime = t
                            tipText?.text = tips[((t / 3000).toInt()) % tips.size]
                        }

                    }
                })
        }
    }

    /**
     * Stops progress in the view model and flags the background switcher to stop.
     */
    fun stopAnimation() {
        viewModel.stop()
        bgSwitcher.isStopAnim = true
    }

    /**
     * Progress never moves backwards: lower values are ignored. progressBar!! throws if initViews
     * has not run.
     */
    fun updateLoadingProgress(progress: Int, maxWidth: Int) {

        if (progress < progressBar!!.progress) {
            return
        }
        progressBar?.progress = progress
        VH().setText(R.id.start_progress_text, "正在进入云游戏  $progress%")
        val layoutParams = loadingLogo!!.layoutParams as ConstraintLayout.LayoutParams
        // Example: progress 50 with a maxWidth of 936 at density 3 gives 468 - 33 = 435px.
        // Multiplying before dividing keeps the integer precision.
        layoutParams.marginStart =
            -DisplayUtil.dip2px(safeActivity, 11f) + progress * maxWidth / 100
        loadingLogo?.layoutParams = layoutParams
    }


    /**
     * Loads the game icon when both the game info and an activity exist. The tips and background
     * steps that follow do not depend on gameInfo.
     */
    fun refreshContent(withBgUpdate: Boolean = false) {
        gameInfo?.let {
            safeActivity?.let { activity ->
                VH().loadImage(
                    activity,
                    R.id.game_logo,
                    it.szGameIcon,
                    DisplayUtil.dip2px(activity, 20f)
                )
            }
        }

        // An empty GameStoreExt is created so the default tips below have somewhere to be stored.
        if (gameStoreExt == null) {
            gameStoreExt = GameStoreExt()
        }

        var tips = gameStoreExt?.launchTips
        // Defaults are used only when launchTips is null; an empty list is kept, and rotation then
        // does nothing.
        if (tips == null && gameStoreExt != null) {
            tips = ArrayList<String>().apply {
                add("云游戏状态下请注意流量消耗，建议优先在Wi-Fi环境下体验")
                add("云游戏时长受有效期限制，请注意您的时长卡到期情况")
            }

            gameStoreExt!!.launchTips = tips
        }
        updateTipsRotation()
        if (withBgUpdate && safeActivity != null) {
            val bgUrls = gameStoreExt?.launchBGImage
            // With no background list yet, StartCloudApi fetches one with a null callback;
            // otherwise the list is shown directly.
            if (bgUrls == null) {
                StartCloudApi.fetchLaunchBgImages(gameInfo?.iGameID.toString(), null)
            } else {
                showBackgroundImages(gameStoreExt?.launchBGImage)
            }
        }
    }

    /**
     * Empty or null content finishes the activity right away. Otherwise the dialog cannot be
     * dismissed by back or by an outside touch, and both its confirm and close actions finish the
     * activity.
     */
    open fun showStartError(content: String?) {

        if (content.isNullOrEmpty()) {
            finishActivity()
            return
        }

        Logger.info(LogHelper.getTag(), "start error $content")

        val gamerCommonDialog = GamerCommonDialog.Builder(safeActivity)
            .setContent(content)
            .setPositiveButton("确定", object : GamerCommonDialog.OnDialogClickListener {
                override fun onClick(dialog: GamerCommonDialog?, extra: Any?) {
                    dialog?.dismiss()
                    finishActivity()
                }
            })
            .setCancelable(false)
            .setOnCloseListener { dialog, _ ->
                dialog?.dismiss()
                finishActivity()
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setBackCancelable(false)

        gamerCommonDialog.create().show()
    }

    // Uses the real display width when the activity lays out into the display cutout
    val screenWidthCompat: Int
        get() {

            (activity as? FitCutoutActivity)?.let {
                // getRealMetrics reports the full display width, including any areas that
                // getScreenWidth may leave out.
                if (it.fitCutoutMode) {
                    val dm = DisplayMetrics()
                    safeActivity?.windowManager?.defaultDisplay?.getRealMetrics(dm)
                    return dm.widthPixels
                }
            }

            return DisplayUtil.getScreenWidth(safeActivity)
        }

    /**
     * Only enabling is handled; false leaves isVip unchanged. The UI update is posted to the main
     * thread.
     */
    fun setVipMode(vipMode: Boolean) {
        if (vipMode) {
            isVip = vipMode

            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Int>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(t: Int?) {
                        updateVipState(vipMode)
                    }

                })
        }
    }
}
