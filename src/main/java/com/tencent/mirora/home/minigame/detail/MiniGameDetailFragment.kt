/*
 * Shows one mini game's detail page. The fragment loads the game through its view model and turns
 * the returned card into carousel pages: a video page, a banner-only page, or pages of images. It
 * then binds the icon, name, tag, intro and play button. bindGameDetail fills the adapter and uses
 * the video controller that setupContentView creates; while either is null, the safe calls skip
 * that work. The pager advances every 6 seconds unless the user is dragging it, and the selected
 * page starts or stops video and moves the indicator dot. Colours taken from the banner image
 * repaint the background and play button, and the chosen colour is kept so notifyParentFragment
 * can pass it on.
 */
package com.tencent.mirora.home.minigame.detail

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.gamermm.image.chosenpreview.ImageChosenPreviewActivity
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.DetailGUThemeButton
import color.adjust.ColorAdjuster
import app.game.model.GameCardInfo
import app.game.model.CpsMiniGameWrapper
import app.base.mvvm.BaseMvpFragment
import app.core.main.home.minigame.detail.DetailVideoController
import app.core.main.home.minigame.detail.MiniGameDetailArgs
import app.login.MainColorTransformation
import com.tencent.gamematrix.gubase.util.util.ViewPagerUtil
import app.media.LocalMediaItem
import app.ui.system.ThemeUtils
import app.ui.list2.CarouselAdapter
import d.g.d.u0.b0.page.RequestHelper
import app.ui.system.StatusBarHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import com.tencent.ui.button.GUThemeButton

class MiniGameDetailFragment : BaseMvpFragment<MiniGameDetailViewModel>() {

    /**
     * Created in bindImagePager. Until then it is null, so setItems and the auto-scroll item count
     * quietly do nothing.
     */
    private var imageAdapter: CarouselAdapter<GameCardInfo.VideoPage>? = null
    /**
     * Set only by initVideoController and released in onDestroyView. Other classes may read it but
     * not replace it.
     */
    var videoController: DetailVideoController? = null
        private set
    /**
     * The running auto-scroll timer. startAutoScroll unsubscribes the old one first, so no more
     * than one interval drives the pager.
     */
    private var autoScrollSubscription: Subscription? = null
    /**
     * This page's tab index in the parent, sent back with the background colour in
     * notifyParentFragment.
     */
    private var tabPosition = 0
    private var miniGameId = ""
    private val selectedDotRes = R.drawable.app_minigame_detail_shape_selected
    private val normalDotRes = R.drawable.app_home_shape_banner_normal
    private val indicatorViews = mutableListOf<ImageView>()
    /**
     * The background colour before any palette arrives. applyGradientTheme replaces it, and
     * notifyParentFragment reports whichever value is current.
     */
    private var backgroundColor: Int = Color.parseColor("#ff276e77")
    /**
     * Overwritten with 30dp in pixels by bindGameDetail. Until then updateCardRadius uses this raw
     * 100 px.
     */
    private var cardRadius = 100

    override fun connectMVP() {
        super.connectMVP()
        // There are three outcomes. A success whose bean is a CpsMiniGameWrapper with a non-null
        // cps_mini_game binds the detail. A success with any other bean shows the normal page but
        // binds nothing. An error switches to the network error state.
        viewModel.loadLiveData.observe(this) { pageResult ->
            if (!pageResult.isError) {
                showPageNormal()
                val wrapper = pageResult.bean
                if (wrapper is CpsMiniGameWrapper) {
                    wrapper.cps_mini_game?.let {
                        bindGameDetail(it)
                    }
                }
            } else {
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
        }
        // The observer is registered and Loading is shown before the request starts, so the result
        // callback is what replaces the Loading state.
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.loadDetail(miniGameId)
    }

    override fun initParam() {
        super.initParam()
        // Missing arguments give an empty id and tab position 0.
        miniGameId = arguments?.getString(MiniGameDetailArgs.miniGameIdKey).orEmpty()
        tabPosition = arguments?.getInt(MiniGameDetailArgs.miniGamePositionKey) ?: 0
    }

    private fun startAutoScroll() {
        // Cancelling first keeps repeated idle callbacks from stacking timers that would each
        // advance the page.
        autoScrollSubscription?.unsubscribe()
        autoScrollSubscription = RequestHelper.subscribe(
            Observable.interval(6000, TimeUnit.MILLISECONDS),
            {
                val viewPager = VH().getView<ViewPager>(R.id.imgPager)
                if (viewPager != null) {
                    // With fewer than two pages there is nothing to rotate. takeIf turns a single
                    // page into 0, and both cases fail the check below.
                    val itemCount = imageAdapter?.getItems()?.size?.takeIf { it > 1 } ?: 0
                    if (itemCount > 1) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }
            },
            {
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both the player and the timer are tied to the view, so they are stopped when the view
        // goes away.
        videoController?.release()
        autoScrollSubscription?.unsubscribe()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Video is paused here and resumed in onFragmentResume; the auto-scroll timer is not
        // touched by either.
        videoController?.pauseIfPlaying()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        videoController?.resume()
    }

    fun bindImagePager(imagePager: ViewPager) {
        // Without a context no adapter is built, and later page data has nowhere to go.
        val ctx = context ?: return
        val radius = DisplayUtil.dip2px(ctx, 16f)
        imageAdapter = CarouselAdapter<GameCardInfo.VideoPage>(
            R.layout.item_minigame_detail_img_item,
            { data, holder, index ->
                holder
                    .setGone(R.id.game_image, false)
                    .setGone(R.id.vertical_layout, true)
                // A page with neither vid nor cover is an image page. Otherwise it is a video or
                // cover page, which includes the banner-only fallback built in bindGameDetail.
                if (StringUtil.isEmpty(data.vid) && StringUtil.isEmpty(data.cover)) {
                    // show img
                    if (!data.isLand) {
                        // one vertical img
                        holder
                            .setGone(R.id.game_image, true)
                            .setGone(R.id.vertical_layout, false)
                            .setGone(R.id.video_layout, false)
                        // A portrait page fills the single image view and gets no click handler,
                        // unlike the landscape images below.
                        holder.loadImageDefault(ctx, R.id.game_image, data.imageBean1.img_url)
                    } else {
                        // two horizontal img
                        if (data.imageBean2 != null) {
                            holder
                                .setGone(R.id.game_image2, true)
                                .setGone(R.id.game_image3, true)
                            holder.loadImageCenterCrop(
                                ctx,
                                R.id.game_image2,
                                data.imageBean1.img_url,
                                radius
                            )
                            holder.loadImageCenterCrop(
                                ctx,
                                R.id.game_image3,
                                data.imageBean2.img_url,
                                radius
                            )
                            holder.setOnClickListener(R.id.game_image2) {
                                openImagePreview(data.imageBean1)
                            }
                            holder.setOnClickListener(R.id.game_image3) {
                                openImagePreview(data.imageBean2)
                            }
                        } else if (data.imageBean1 != null) {
                            // one horizontal img
                            holder
                                .setGone(R.id.game_image2, true)
                                .setGone(R.id.game_image3, false)
                            holder.loadImageCenterCrop(
                                ctx,
                                R.id.game_image2,
                                data.imageBean1.img_url,
                                radius
                            )
                            holder.setOnClickListener(R.id.game_image2) {
                                openImagePreview(data.imageBean1)
                            }
                        }
                    }
                } else {
                    holder
                        .setGone(R.id.game_image, false)
                        .setGone(R.id.vertical_layout, false)
                        .setGone(R.id.video_layout, true)
                    holder.loadImageCenterCrop(
                        ctx,
                        R.id.video_cover,
                        data.cover,
                        radius
                    )
                    // A cover-only page, such as the banner fallback, shows the cover but binds no
                    // player.
                    if (!StringUtil.isEmpty(data.vid)) {
                        videoController?.bind(holder, data.vid)
                    }
                }
            }
        )
        imagePager.adapter = imageAdapter
        imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Selecting a page with a vid loads that video. Selecting any other page stops
                // playback, so video only plays on its own page.
                val data = imageAdapter?.getItem(position)
                if (data != null) {
                    if (!StringUtil.isEmpty(data.vid)) {
                        videoController?.loadVideo(data.vid)
                    } else {
                        videoController?.stopIfPlaying()
                    }
                }

                // dot
                val indicatorSize = (imageAdapter?.getItems()?.size ?: 0)
                if (indicatorSize > 0) {
                    for (indiIndex in 0 until indicatorViews.size) {
                        indicatorViews[indiIndex].setImageResource(
                            if ((position % indicatorSize) == indiIndex) {
                                selectedDotRes
                            } else {
                                normalDotRes
                            }
                        )
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Touching the pager cancels the timer, and settling restarts it. The next
                // automatic move therefore comes a full 6 seconds after each settle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // restart auto scroll
                    startAutoScroll()
                } else {
                    autoScrollSubscription?.unsubscribe()
                }
            }
        })
    }

    fun bindGameDetail(dto: GameCardInfo) {
        val ctx = context ?: return
        // This radius is what updateCardRadius restores when it is not clearing corners.
        cardRadius = DisplayUtil.dip2px(ctx, 30f)

        val data = mutableListOf<GameCardInfo.VideoPage>()
        val imgCount = dto.imgList.size
        val vid = dto.exinfo?.vid
        // When there is a vid, the first page is the video, with the banner as its cover, and
        // image pages follow it. Auto-scroll is started only when there is no vid and there are
        // images. With neither vid nor images, a banner page is used if there is a banner;
        // otherwise the empty view is shown.
        if (!StringUtil.isEmpty(vid)) {
            data.add(GameCardInfo.VideoPage().apply {
                this.vid = dto.exinfo?.vid
                this.cover = dto.banner
            })
        } else {
            if (imgCount == 0) {
                if (!StringUtil.isEmpty(dto.banner)) {
                    // empty img list, list add banner
                    data.add(GameCardInfo.VideoPage().apply {
                        this.cover = dto.banner
                    })
                } else {
                    VH()
                        .setImageResource(R.id.empty_image, R.mipmap.app_minigame_detail_empty_image)
                        .setGone(R.id.empty_view, true)
                }
            } else {
                startAutoScroll()
            }
        }

        // parse all img list
        if (dto.imgList.size > 0) {
            // The first image's direction decides the layout of every image. Direction 1 gives one
            // page per image, so 3 images make 3 pages. Any other direction pairs the images, so 5
            // images make pages (0,1), (2,3) and (4).
            if (dto.imgList.getOrNull(0)?.direction == 1) {
                for (i in 0 until imgCount) {
                    data.add(GameCardInfo.VideoPage().apply {
                        this.imageBean1 = dto.imgList[i]
                    })
                }
            } else {
                // horizontal img
                for (i in 0 until imgCount step 2) {
                    data.add(GameCardInfo.VideoPage().apply {
                        this.imageBean1 = dto.imgList[i]
                        if ((i + 1) < imgCount) {
                            this.imageBean2 = dto.imgList[i + 1]
                        }
                        this.isLand = true
                    })
                }
            }
        }

        // One dot is added per page, with the first one selected, to match the adapter starting at
        // page 0.
        if (data.size > 0) {
            // add indicators
            addIndicatorDots(data)
            // set data to adapter
            imageAdapter?.setItems(data)
        }

        // binding indicator card
        VH().setGone(R.id.indicator_card, data.size > 1)
        ViewPagerUtil.controlViewPagerSpeed(ctx, VH().getView<ViewPager>(R.id.imgPager), 300)


        // The play button starts the game through MiniGameUtil using the bound card and the
        // context captured above.
        VH()
            .loadImageWithPlaceholder(
                ctx,
                R.id.game_icon,
                dto.logo,
                DisplayUtil.dip2px(activity, 38f)
            )
            .setText(R.id.game_name, dto.app_name)
            .setText(R.id.game_tag, dto.categoryText)
            .setText(R.id.game_detail, dto.brief_intro)
            .setOnClickListener(R.id.play_button) {
                MiniGameUtil.playGame(dto, ctx)
            }
        val detailButton: DetailGUThemeButton = VH().getView(R.id.play_button)
        detailButton.text = "秒玩"

        // The colour source is the banner if it is non-empty, otherwise the first image's URL.
        val url = dto.banner?.takeUnless { StringUtil.isEmpty(it) } ?: dto.imgList?.getOrNull(0)?.img_url
        if (!StringUtil.isEmpty(url)) {
            // The transformation reports three colours from the image and hands them to
            // scheduleColorUpdate. Inside this lambda, this is the fragment.
            val mainColorTransformation = MainColorTransformation(
                DisplayUtil.dip2px(ctx, 30f),
                DisplayUtil.dip2px(ctx, 30f)
            ) { firstColor, startColor, sourceColor ->
                scheduleColorUpdate(this, firstColor, startColor, sourceColor)
            }
            val options = RequestOptions.bitmapTransform(MultiTransformation(mainColorTransformation))

            // Both caches are skipped, so no stored bitmap is reused and each load runs the
            // transformation that yields the colours.
            Glide.with(ctx)
                .load(url)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(VH().getView<ImageView>(R.id.banner_iv))
        } else {
            // With no image to sample, the play button gets a fixed colour and the background
            // keeps its default.
            val button: DetailGUThemeButton = VH().getView(R.id.play_button)
            button.apply {
                setButtonStyle(GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT)
                val backgroundGradientDrawable = GradientDrawable()
                backgroundGradientDrawable.setColor(ColorAdjuster.toAdjustedColor(Color.parseColor("#ff00cece"), 255))
                backgroundGradientDrawable.cornerRadius = DisplayUtil.dip2px(context, 6f).toFloat()
                background = backgroundGradientDrawable
                setTextColor(ThemeUtils.getColorCompat(context, R.color.gu_color_202))
            }
        }
    }

    override fun setupContentView() {
        StatusBarHelper.forFragment(this).setFitsSystemWindows(false)
        bindImagePager(VH().getView(R.id.imgPager))
        initVideoController()
    }

    override fun provideContentLayoutId(): Int = R.layout.fragment_minigame_detail

    /**
     * 接口回调，让休闲游戏总页面设置背景色
     */
    fun notifyParentFragment() {
        // Only a MiniGameDetailBaseFragment parent is told. For any other parent, or none, this
        // does nothing.
        val parentFragment = parentFragment
        if (parentFragment is MiniGameDetailBaseFragment) {
            parentFragment.setBaseLayoutColor(tabPosition, backgroundColor)
        }
    }

    /**
     * Passing true squares the card's corners. Passing false restores cardRadius.
     */
    fun updateCardRadius(clear: Boolean) {
        val card = VH().getView<RadisCardView?>(R.id.base_card_layout)
        card?.setCornerRadius(if (clear) 0f else cardRadius.toFloat())
    }

    private fun initVideoController() {
        // If there is no context the controller stays null; every use of it is a safe call.
        context?.let { videoController = DetailVideoController(it) }
    }

    fun openImagePreview(bean: GameCardInfo.ImageItem) {
        // Nothing opens unless the game and its image list are loaded. indexOf matches by equality
        // and gives -1 if the bean is not in the list.
        val game = viewModel.miniGame ?: return
        val images = game.imgList ?: return
        val currentPosition = images.indexOf(bean)
        val imgList = arrayListOf<LocalMediaItem>()
        // Every image of the game is passed as a remote item, not only the images on the tapped
        // page. The preview therefore starts at the tapped image's index in the full list.
        images.forEach {
            LocalMediaItem
                .fromUrl(it.img_url)
                .apply {
                    isRemote = true
                }.let { item ->
                    imgList.add(item)
                }
        }

        ImageChosenPreviewActivity.launch(
            0x1010,
            context as Activity?,
            imgList.size,
            false,
            imgList,
            currentPosition,
            false
        )
        (context as Activity).overridePendingTransition(R.anim.anim_scale_in, 0)
    }

    private fun addIndicatorDots(imageURLs: List<GameCardInfo.VideoPage>) {
        // Each call appends to indicatorViews and to the layout. onPageSelected walks every view
        // in indicatorViews.
        for (i in imageURLs.indices) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val params =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // set dot margin
            params.leftMargin = DisplayUtil.dip2px(context, 2f)
            params.rightMargin = DisplayUtil.dip2px(context, 2f)
            if (i == 0) {
                imageView.setImageResource(selectedDotRes)
            } else {
                imageView.setImageResource(normalDotRes)
            }
            indicatorViews.add(imageView)
            VH().getView<LinearLayout>(R.id.indicator_layout).addView(imageView, params)
        }
    }

    /**
     * Glide runs transformations off the main thread, so the view updates are posted to the main
     * thread before they touch any view.
     */
    private fun scheduleColorUpdate(fragment: MiniGameDetailFragment, firstColor: Int, backgroundColor: Int, sourceColor: Int) {
        GULog.i(MiniGameDetailArgs.detailFragmentTag, "startColor $backgroundColor  sourceColor $sourceColor")
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe {
            applyGradientTheme(firstColor, backgroundColor, fragment, sourceColor, it)
        }
    }

    private fun applyGradientTheme(firstColor: Int, backgroundColor: Int, fragment: MiniGameDetailFragment, sourceColor: Int, emitted: Int?) {
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(firstColor, backgroundColor))
        // The top shadow fades from firstColor to the background colour. The second shadow and the
        // base layout use the background colour as a solid fill.
        fragment.VH().getView<View>(R.id.shadow1_view).background = gradientDrawable
        fragment.VH().setBackgroundColor(R.id.shadow2_view, backgroundColor)

        //设置最新的背景色
        fragment.VH().getView<View>(R.id.base_layout).setBackgroundColor(backgroundColor)
        // The parameter hides the field of the same name, so the field is set through fragment.
        // That stored value is what notifyParentFragment sends.
        fragment.backgroundColor = backgroundColor

        //设置秒玩按钮颜色
        val playButton = fragment.VH().getView<DetailGUThemeButton>(R.id.play_button)
        playButton.apply {
            setButtonStyle(GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT)
            val backgroundGradientDrawable = GradientDrawable()
            // The button colour comes from sourceColor, passed through ColorAdjuster with alpha
            // 255, with 6dp rounded corners.
            backgroundGradientDrawable.setColor(ColorAdjuster.toAdjustedColor(sourceColor, 255))
            backgroundGradientDrawable.cornerRadius = DisplayUtil.dip2px(context, 6f).toFloat()
            background = backgroundGradientDrawable
            setTextColor(ThemeUtils.getColorCompat(context, R.color.gu_color_202))
        }
    }

    companion object {
        /**
         * Packs the id and tab position under the keys that initParam reads back.
         */
        fun newInstance(miniGameId: String, position: Int): MiniGameDetailFragment {
            val args = Bundle()
            args.putString(MiniGameDetailArgs.miniGameIdKey, miniGameId)
            args.putInt(MiniGameDetailArgs.miniGamePositionKey, position)

            val fragment = MiniGameDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
