/*
 * Shows a game's download-and-gift page: a video header, a download button that tracks install
 * state, bound role info and the lists of claimable gift groups. Router injects gameId in
 * initParam, and loadPageData then asks GameDownloadGiftViewModel for gifts for that id.
 * connectMVP subscribes three renderers to the view model's streams: giftResult rebuilds the page
 * and gift views, exchangeResult updates one claimed gift, and stateData redraws the download
 * button. giftViews holds the rendered group views in display order, so that a claim result can
 * find its view by position.
 */
package com.tencent.mirora.gamedetail.single

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import com.jakewharton.rxbinding.view.RxView
import com.tencent.gamematrix.gubase.dist.base.DownloadFileState
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.InjectParam
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameStoreExt
import com.tencent.mirora.ui.VideoPlayerView
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar
import app.core.foundation.util.logging.api.Logger
import app.core.main.AppConfig
import app.core.main.Navigation
import app.core.main.createClickSpan
import app.core.main.dp
import app.core.main.formatNumber
import app.core.main.setCompoundDrawable
import app.core.main.setCompoundDrawableEnd
import app.core.main.detail.gift.GiftClaimData
import app.core.main.detail.gift.GiftPageData
import app.core.main.detail.gift.GiftViewModelFactory
import app.core.main.widget.GiftGroupView
import app.ufo.attention.bean.RoleInfo
import app.core.main.model.gift.GiftGroup
import app.core.main.model.bean.GiftItem
import app.core.main.model.result.ApiResult
import app.core.main.model.result.GameDetailInfo
import app.core.main.model.result.isSuccess
import app.core.ui.page.base.BaseActivity
import app.core.ui.page.helper.EmptyViewHelper
import app.core.ui.page.res.ResourceUtils
import kotlin.jvm.JvmField
import kotlin.math.abs
import kotlin.math.min
import kotlin.text.replace
import java.util.concurrent.TimeUnit

/**
 * Registers this page under the route with game_id as a long parameter, which the generated
 * injector reads, and lists LoginCheckInterceptor as an interceptor for the route.
 */
@Route(
    value = "mirora://native.page.GameDownloadGiftPage",
    longParams = ["game_id"],
    interceptors = ["LoginCheckInterceptor"]
)
class GameDownloadGiftActivity : BaseActivity() {

    @InjectParam(keys = ["game_id"])
    @JvmField
    var gameId: Long = 0

    private lateinit var videoPlayerView: VideoPlayerView

    private lateinit var downloadProgress: GamerCommonProgressBar

    private lateinit var giftGalleryList: LinearLayoutCompat

    /**
     * The factory lambda reads gameId only when viewModel is first accessed, so the view model is
     * built with whatever gameId holds at that moment; after that, the viewModelStore returns the
     * same instance.
     */
    private val viewModelLazy: Lazy<GameDownloadGiftViewModel> = ViewModelLazy(
        GameDownloadGiftViewModel::class,
        { viewModelStore },
        {
            GiftViewModelFactory(gameId)
        }
    )

    /**
     * Holds the group views in the same order as the children of giftGalleryList; it is emptied
     * and refilled on every successful render.
     */
    private val giftViews = mutableListOf<GiftGroupView>()

    private val viewModel: GameDownloadGiftViewModel
        get() = viewModelLazy.value

    override fun onEmptyWidgetInflate(view: View?) {
        EmptyViewHelper.bindEmpty(this, view)
    }

    override fun onServerLogicErrorWidgetInflate(view: View?) {
        EmptyViewHelper.bindServerError(this, view)
    }

    override fun provideContentLayoutId(): Int = R.layout.activity_game_download_gift

    override fun onInflate(stub: ViewStub?, inflated: View?) {
        // 在代码中取消title栏和页面的关联
        inflated?.let {
            (it.layoutParams as CoordinatorLayout.LayoutParams).setBehavior(null)
        }
    }

    override fun initParam() {
        Router.injectParams(this)
    }

    override fun loadPageData() {
        // Shows the loading state before the request, and renderGifts later replaces it with
        // Normal or ServerLogicError.
        providePageStateManager()?.setPageState(PageState.Loading)
        viewModel.requestGifts(gameId)
    }

    override fun setupContentView() {
        videoPlayerView = VH().getView(R.id.video_player)
        downloadProgress = VH().getView(R.id.download_progress)
        giftGalleryList = VH().getView(R.id.gift_gallery_list)

        topBar?.apply {
            setNavigationImage(R.mipmap.gub_ic_back_white)
            setNavigationImageLevel(1)
        }
        appBarLayout?.apply {
            setBackgroundColor(Color.WHITE)
            // The bar starts fully transparent over the video; the scroll listener below raises
            // its alpha.
            background?.alpha = 0
        }
        (VH().getView<NestedScrollView>(R.id.page_scroll))?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            topBar?.apply {
                // Uses the video height as the scroll distance over which the bar fades in; once
                // the page scrolls past it, the custom layout and the dark navigation image level
                // are switched on.
                val minHeight = videoPlayerView.height
                if (abs(scrollY) >= minHeight) {
                    enableCustomLayout(0)
                    setNavigationImageLevel(0)
                } else {
                    enableCustomLayout(8)
                    setNavigationImageLevel(1)
                }
                // Alpha grows linearly with scroll, for example 300 / 600 * 255 = 127 for a 600 px
                // video, and is capped at 255 from 600 px on; if the height is still 0, a positive
                // scroll gives infinity, which is capped to 255.
                appBarLayout?.background?.alpha = min(255, (abs(scrollY) / minHeight.toFloat() * 255).toInt())
            }
        })

        (VH().getView<GamerCommonProgressBar>(R.id.download_progress)).setProgress(100)

        val bindRoleLabelView = VH().getView<TextView>(R.id.bind_role_label)
        bindRoleLabelView.setCompoundDrawable(
            R.drawable.ic_gift_add_role,
            0,
            0,
            12.dp.toInt(),
            12.dp.toInt(),
            4.dp.toInt()
        )
        // Both the "add role" label and the bound-role line call refreshGifts, so a role change is
        // picked up by refetching the gift data.
        bindRoleLabelView.setOnClickListener {
            viewModel.refreshGifts()
        }
        (VH().getView<TextView>(R.id.bind_role_info))?.apply {
            setCompoundDrawableEnd(
                R.drawable.ic_gift_switch_role,
                0,
                0,
                11.dp.toInt(),
                11.dp.toInt(),
                4.dp.toInt()
            )
            setOnClickListener {
                viewModel.refreshGifts()
            }
        }
    }

    override fun connectMVP() {
        viewModel.apply {
            // The gift helper is set up with this activity before any observer is attached, so it
            // exists before the first gift or claim result is delivered.
            initGiftHelper(this@GameDownloadGiftActivity)
            giftResult.observe(this@GameDownloadGiftActivity) {
                renderGifts(it)
            }
            exchangeResult.observe(this@GameDownloadGiftActivity) {
                onGiftClaimed(it)
            }
            stateData.observe(this@GameDownloadGiftActivity) {
                updateDownloadState(it)
            }
        }
    }

    private fun renderGifts(result: ApiResult) {
        // Any failed gift request switches the whole page to the server-error view and leaves the
        // old gift views in place.
        if (!result.isSuccess()) {
            providePageStateManager()?.setPageState(PageState.ServerLogicError)
            return
        }
        providePageStateManager()?.setPageState(PageState.Normal)
        val pageData = (result as ApiResult.Success).value() as GiftPageData
        // The header, video and role area are filled in only when the page data carries a game
        // detail.
        pageData.detailHolder()?.gameDetail()?.let {
            showGameDetail(it, pageData.roleInfo())
        }
        val giftGroups = pageData.giftGroups()
        // The container and giftViews are cleared together, so that list positions keep matching
        // the views now on screen.
        giftGalleryList.removeAllViews()
        giftViews.clear()
        val buffer = mutableListOf<GiftGroup>()
        giftGroups.forEach {
            // 礼包组可能为空，需要过滤掉
            Logger.info("ufo", "${it.iGiftID}礼包组为空")
            // Only non-empty groups are kept, so a group's index here is its position among shown
            // groups, not in the raw giftGroups list.
            if(!it.isEmptyGroup()) {
                buffer.add(it)
            }
        }
        buffer.forEachIndexed { index, giftGroup ->
            val groupView = GiftGroupView(this)
            // giftViews is cleared with the group views above, so groupIndex from a claim points
            // at the shown view.
            giftViews.add(groupView)
            giftGalleryList.addView(
                groupView,
                LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            groupView.setGiftGroup(giftGroup)
            groupView.setOnGiftClickListener(object : GiftGroupView.OnGiftClickListener {
                override fun onGiftClick(view: View, giftItem: GiftItem?, giftGroupId: Int) {
                    // Clicks that carry no gift item are ignored.
                    if (giftItem == null) {
                        return
                    }
                    // Passes the group's position among the shown groups, which is the same
                    // position that onGiftClaimed later uses to find the view in giftViews.
                    viewModel.claimGift(giftItem, index, giftGroupId)
                }
            })
        }
    }

    private fun onGiftClaimed(result: ApiResult) {
        if (result.isSuccess()) {
            // A success result is treated as GiftClaimData; getOrNull skips the update when
            // groupIndex falls outside the current giftViews, for example after a re-render with
            // fewer groups.
            val data = (result as? ApiResult.Success)?.value() as GiftClaimData?
            data?.let {
                giftViews.getOrNull(it.groupIndex())?.onClaimed(it.itemIndex(), it.claimResult())
                it.toastMessage()?.let { msg -> LibraryHelper.showToast(msg) }
            }
        } else {
            // Only a NoQualification failure shows a dialog, with that error's message; any other
            // failure passes without feedback.
            val error = (result as? ApiResult.Failure)?.error()
            (error as? NoQualification)?.let {
                GamerCommonDialog.Builder(this).apply {
                    setTitle("礼包领取失败")
                    setContent(it.message)
                    setConfirmText("我知道了")
                }.build().show()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateDownloadState(state: Pair<AppDistState, AppDistProfile>) {
        val (downloadState, distProfile) = state
        if (downloadState != AppDistState.Downloading) {
            // Taps on the download bar go to clickDownload in every state except Downloading;
            // throttleFirst passes the first tap and drops further taps in the next second.
            RxView.clicks(downloadProgress).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                viewModel.clickDownload()
            }
        }
        when (downloadState) {
            // The three in-progress states show the profile's download percentage as progress; the
            // label is the percentage itself only while downloading.
            AppDistState.WaitDownload -> {
                downloadProgress.progress = distProfile.downloadPercentage
                downloadProgress.setText("等待下载")
            }
            AppDistState.Downloading -> {
                downloadProgress.progress = distProfile.downloadPercentage
                downloadProgress.setText("${distProfile.downloadPercentage}%")
            }
            AppDistState.DownloadPaused -> {
                downloadProgress.progress = distProfile.downloadPercentage
                downloadProgress.setText("继续下载")
            }
            // "下载" is the default label; a completed file or an installed app overrides it with a
            // full bar and a new label, and any other file state keeps the current progress.
            AppDistState.ProfileReady -> {
                downloadProgress.setText("下载")
                when (distProfile.fileState) {
                    DownloadFileState.Completed -> {
                        downloadProgress.progress = 100
                        downloadProgress.setText("安装")
                    }
                    DownloadFileState.Installed -> {
                        downloadProgress.progress = 100
                        downloadProgress.setText("启动游戏")
                    }
                    else -> {
                        // ignore
                    }
                }
            }
            AppDistState.AppFileReady -> {
                downloadProgress.progress = 100
                downloadProgress.setText("安装")
            }
            AppDistState.InstalledReady -> {
                downloadProgress.progress = 100
                downloadProgress.setText("本地启动")
            }
            // Logs the error code and display text when the profile carries an exception, or a
            // fixed message otherwise; the progress value is left as it was.
            AppDistState.ExceptionGot -> {
                Logger.error(
                    "ufo",
                    distProfile.exception?.let { "${it.getErrCode()}: ${it.getErrShow()}" } ?: "下载失败"
                )
                downloadProgress.setText("下载失败")
            }
            else -> {
            }
        }
    }

    private fun showGameDetail(gameDetail: GameDetailInfo, roleInfo: RoleInfo?) {
        videoPlayerView.apply {
            setCover(gameDetail.gameInfo()?.szGameCover)
            startPlay(gameDetail.gameInfo()?.szGameVideo, "")
        }
        // In ordered mode, the count is shown only when it reaches the configured threshold;
        // otherwise a hot value of 1000 or more is shown formatted, so 999 falls back to the
        // welcome text.
        val hotText = if (gameDetail.isOrderedMode()) {
            if (gameDetail.orderedCount() >= AppConfig.current().iGameOrderedShowCountThreshold) {
                gameDetail.orderedCount().formatNumber() + "人预约"
            } else {
                "等待更多玩家预约"
            }
        } else {
            if (gameDetail.hotValue() >= 1000) {
                gameDetail.hotValue().formatNumber() + "热度"
            } else {
                "初来乍到~欢迎试玩"
            }
        }
        val ext: GameStoreExt? = gameDetail.storeExt()
        // TextUtils.isEmpty counts null as empty, so a missing store extension or URL both fall
        // back to the built-in privacy page.
        val privacyUrl = if (TextUtils.isEmpty(ext?.privacyPolicyURL)) {
            "https://www.vendor.example/privacy_guide.shtml"
        } else {
            ext?.privacyPolicyURL
        }
        VH().apply {
            // With role info present, the bound-role line replaces the add-role label; when
            // roleInfo is null, the lambda after the elvis runs and restores the label instead.
            roleInfo?.let {
                setVisible(R.id.bind_role_label, false)
                setVisible(R.id.bind_role_info, true)
                setText(
                    R.id.bind_role_info,
                    "${roleInfo.roleName() ?: ""} | ${roleInfo.szPartitionName ?: ""}"
                )
            } ?: {
                setVisible(R.id.bind_role_label, true)
                setVisible(R.id.bind_role_info, false)
            }.invoke()
            setVisible(R.id.download_progress, gameDetail.showProgress())
            setText(R.id.game_name, gameDetail.gameInfo()?.szGameName)
            loadImage(
                this@GameDownloadGiftActivity,
                R.id.game_icon,
                gameDetail.gameInfo()?.szGameIcon
            )
            setText(R.id.hot_cnt, hotText)
            setText(
                R.id.game_tags,
                gameDetail.gameInfo()?.szGameTags?.replace('|', '/')
            )
            // The link movement method is required for the click spans below to receive taps.
            setMovementMethod(R.id.info_content, LinkMovementMethod.getInstance())
            val text = SpannableStringBuilder(
                "开发厂商 ${gameDetail.gameInfo()?.szDeveloper}\n权限隐私说明 "
            )
            // start is taken before each append, so that each span covers exactly the link words;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as " | ", out of the span.
            var start = text.length
            text.append("应用权限")
            text.setSpan(createClickSpan(
                ResourceUtils.getColor(
                    this@GameDownloadGiftActivity,
                    R.color.text_color_blue
                ), false
            ) {
                Navigation.getInstance().apply {
                    // The first link opens this game's route built from gameId; the second opens
                    // privacyUrl through the same route builder.
                    Router.build(buildRoute(gameRoute(gameId.toString()), "", true))
                        .go(this@GameDownloadGiftActivity)
                }
            }, start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(" | ")
            start = text.length
            text.append("隐私权限")
            text.setSpan(createClickSpan(
                ResourceUtils.getColor(
                    this@GameDownloadGiftActivity,
                    R.color.text_color_blue
                ), false
            ) {
                Navigation.getInstance().apply {
                    Router.build(buildRoute(privacyUrl, "", true))
                        .go(this@GameDownloadGiftActivity)
                }
            }, start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only the first ten characters of the update time are shown, followed by the update
            // suffix.
            text.append(
                "\n版本号 ${gameDetail.gameInfo()?.szGameVer}    ${gameDetail.gameInfo()?.dtGameUpdateTime?.subSequence(
                    0,
                    10
                )} 更新"
            )
            setText(R.id.info_content, text)
        }
    }
}
