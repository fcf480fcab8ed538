/*
 * Builds the in-game floating menu as a fragment. It reads a serialized GamePlayConfigBean from
 * its arguments and fills three tab lists from the bean's flags. Those lists are bound to a
 * vertical top-tab list, a vertical paged detail area and a four-column bottom grid. Tapping a tab
 * that also sits in the detail list switches the ViewPager2 page. Any other tap goes through
 * onConfigItemClick, which maps an integer key to a shared-view-model action, a listener callback,
 * a storage write or a tracking event, and can close the menu. initData must run before
 * bindModule, because every bind step reads the lists it fills.
 */
package com.tencent.xfcg.biz.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.ad.AdManager
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.base.DialogWebParamBean
import com.tencent.xfcg.biz.ui.config.BottomTabBean
import com.tencent.xfcg.biz.ui.config.ZennoRioBitrate
import com.tencent.xfcg.biz.ui.config.ZennoRioTimeBaseInfo
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.xfcg.biz.ui.config.GamePlayPagerAdapter
import com.tencent.xfcg.biz.ui.config.TopTabBean
import com.tencent.xfcg.biz.ui.config.benefit.ActivityFragment
import com.tencent.xfcg.biz.ui.config.debug.GameDebugFragment
import com.tencent.xfcg.biz.ui.config.setting.GameConfigSettingFragment
import com.tencent.xfcg.biz.ui.config.setting.GamePlayConfigViewModel
import com.tencent.xfcg.biz.ui.download.Download5PremissionManager
import com.tencent.xfcg.biz.ui.test.ChildTestFragment
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.BaseQuickAdapter
import com.tencent.xfcg.biz.util.ui.CGDownloadDialogFragment
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.lp.shared.ipc.XfCgDownloadState

/**
 * Acts as the View.OnClickListener only for the UID text and the open-VIP button, which
 * bindTopLayout registers with this. Every other view gets its own lambda listener.
 */
class MenuFragment : BaseFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(configBean: GamePlayConfigBean, listener: CGMenuListener?): MenuFragment {
            val dialogFragment = MenuFragment()
            val bundle = Bundle()
            bundle.putSerializable("configBean", configBean)
            dialogFragment.arguments = bundle
            dialogFragment.listener = listener
            return dialogFragment
        }
    }

    /**
     * Assigned in onViewCreated. Nearly every method reads it, so calling them before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var configBean: GamePlayConfigBean
    lateinit var viewModel: GamePlayConfigViewModel
    /**
     * Scoped to the hosting activity, so this fragment and the other fragments of that activity
     * share the same CGViewModel instance.
     */
    private val sharedViewModel by activityViewModels<CGViewModel>()
    lateinit var mViewPager: ViewPager2
    lateinit var topTabRvLand: RecyclerView
    private var topTabAdapter: BaseQuickAdapter<TopTabBean>? = null
    private var mGamePlayPagerAdapter: GamePlayPagerAdapter<TopTabBean>? = null
    private var mGameId: Long = 0
    var listener: CGMenuListener? = null
    /**
     * Holds every left-hand tab in display order. detailTabList holds the subset that own a pager
     * page, using the same object instances, which is what lets chooseLeftTab turn a tapped tab
     * into a page index with indexOf.
     */
    private val topTabList: MutableList<TopTabBean> = mutableListOf()
    private val detailTabList: MutableList<TopTabBean> = mutableListOf()
    private val bottomTabList: MutableList<BottomTabBean> = mutableListOf()

    /**
     * Records the last tip visibility chosen by the top-tab scroll listener. It starts true, and
     * changeDownloadState reads it only in landscape.
     */
    private var showDownloadTip: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_game_nconfig_layout_base, container, false)
        // A tap on the dimmed area outside the panel closes the menu with the hide animation.
        view.setOnClickListener {
            hideGameConfigDialog()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or a configBean entry, the method returns before any view is bound and
        // before the view model exists, so the menu shows no content.
        val arguments = arguments ?: return
        if (arguments.get("configBean") == null) return
        configBean = arguments.getSerializable("configBean") as GamePlayConfigBean
        if (configBean == null) {
            configBean = GamePlayConfigBean()
        }
        // mGameId and mGameMatrixId are copied out here for the tracking calls that run later.
        mGameId = configBean.iGameID
        mGameMatrixId = configBean.gameMatrixId
        topTabRvLand = VH().getView(R.id.game_config_tab_rv)
        mViewPager = VH().getView(R.id.game_config_viewpager2)
        // An empty listener makes the panel clickable, so taps inside it are consumed and do not
        // reach the root listener that closes the menu.
        VH().setOnClickListener(R.id.game_config_content) { }
        // initData fills the tab lists, and bindModule then binds them. Swapping the two calls
        // would bind empty lists.
        initData()
        bindModule()
        // The observer is attached before queryGameTime runs, so the time result that follows
        // reaches onZennoRioTimeResult.
        viewModel = createViewModel(GamePlayConfigViewModel::class.java)
        viewModel.gameTimeLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { bean: ZennoRioTimeBaseInfo? -> onZennoRioTimeResult(bean) })
        viewModel.queryExpireCoupon()
        viewModel.queryGameTime(configBean.iGameID)

        sharedViewModel.menuConfig
        // The shared view model can close the menu from outside. true picks the animated removal,
        // false removes the fragment at once.
        sharedViewModel.onHideFloatMenu(this) {
            if (it) {
                hideGameConfigDialog()
            } else {
                hideGameConfigDialogWithOutAnim()
            }
        }
        showDialogAnim()
        TrackBuilder("game_float_show", "2").eventArg("game_id", mGameId.toString()).track()

        val prepareParam = sharedViewModel.prepareParam
        if (prepareParam != null) {
            val elsaViaMode = prepareParam.elsaViaMode
            // elsaViaMode 1, 2 and 3 choose the free-time tag image. A value of 0 or below hides
            // the tag.
            when (elsaViaMode) {
                1 -> {
                    VH().setImageResource(
                            R.id.float_freetime_tag_iv,
                            R.mipmap.plugin_float_tag_freetime
                    )
                }
                2 -> {
                    VH().setImageResource(
                            R.id.float_freetime_tag_iv,
                            R.mipmap.plugin_float_tag_freetime_vip
                    )
                }
                3 -> {
                    VH().setImageResource(
                            R.id.float_freetime_tag_iv,
                            R.mipmap.plugin_float_tag_freetime_svip
                    )
                }
            }
            VH().setGone(R.id.float_freetime_tag_iv, elsaViaMode > 0)

            // Exactly one of three looks applies: SVIP first, then VIP, then neither. The last
            // branch also writes the "not activated" prompt text.
            if (prepareParam.isSvip) {
                VH().setBackgroundResource(
                        R.id.float_vip_layout,
                        R.mipmap.plugin_icon_float_bg_svip
                )
                VH().setImageResource(
                        R.id.float_vip_tag,
                        R.mipmap.plugin_icon_float_tag_svip
                )
            } else if (prepareParam.isVip) {
                VH().setBackgroundResource(
                        R.id.float_vip_layout,
                        R.mipmap.plugin_icon_float_bg_svip
                )
                VH().setImageResource(
                        R.id.float_vip_tag,
                        R.mipmap.plugin_icon_float_tag_vip
                )
            } else {
                VH().setBackgroundResource(
                        R.id.float_vip_layout, R.mipmap.plugin_icon_float_bg_vip
                )
                VH().setText(R.id.float_vip_open_tv, "未开通，开通后可无限畅玩")
                VH().setImageResource(
                        R.id.float_vip_tag, R.mipmap.plugin_icon_float_tag_normal
                )
            }

            // The end date comes from svipInfo for SVIP users and from pubAppVipObj otherwise.
            // toString turns a missing value into the text null. The date is shown only in the
            // VIP/SVIP branch below.
            val endTime = if (prepareParam.isSvip) {
                prepareParam.vipInfoBean?.svipInfo?.endTime
            } else {
                prepareParam.vipInfoBean?.pubAppVipObj?.dtEndTime
            }.toString()
            if (prepareParam.isVip || prepareParam.isSvip) {
                VH().setText(R.id.float_vip_open_tv, "有效期至$endTime")
                VH().setTextColor(R.id.float_vip_open_tv, Color.parseColor("#ffbd3d14"))
                VH().setBackgroundResource(
                        R.id.game_config_open_vip,
                        R.mipmap.plugin_float_openvip2
                )
            } else {
                VH().setTextColor(R.id.float_vip_open_tv, Color.parseColor("#ff444444"))
                VH().setBackgroundResource(
                        R.id.game_config_open_vip,
                        R.mipmap.plugin_float_openvip
                )
            }
        }
        // The ad is loaded only for users who are neither VIP nor SVIP. The trailing lambda closes
        // the menu whenever AdManager invokes it.
        val param = sharedViewModel.prepareParam
        if (param != null && !param.isSvip && !param.isVip) {
            AdManager.loadAd(
                param.adhesiveAdId,
                context as? AppCompatActivity,
                VH().getView(R.id.float_ad_view),
                mGameId,
                2
            ) {
                hideGameConfigDialog()
            }
        }

    }

    /**
     * Clearing all three lists first lets the method run again without duplicating tabs.
     */
    fun initData() {
        topTabList.clear()
        bottomTabList.clear()
        detailTabList.clear()
        // The download tab exists only in landscape and only when a download bean is present. It
        // is added first, so changeDownloadState can reach it as index 0 of topTabList.
        if (isLand() && null != configBean.downloadPremissionBean) {
            if (configBean.szGameName != null) {
                // download entry, shown with a shortened game name
                topTabList.add(
                        TopTabBean(
                                if (configBean.szGameName.length > 5) {
                                    configBean.szGameName.substring(0, 4) + "..."
                                } else {
                                    configBean.szGameName
                                },
                                false,
                                46,
                                R.mipmap.app_game_config_icon_download,
                                R.mipmap.app_game_config_icon_pause
                        )
                )
            }
            VH().setVisible(R.id.game_download_tip, true)
        } else {
            VH().setVisible(R.id.game_download_tip, false)
        }
        detailTabList.add(
                TopTabBean(
                        "基础设置", true, 31, R.mipmap.app_game_config_icon_setting,
                        R.mipmap.app_game_config_icon_setting_sel
                )
        )
        // The settings tab is shared by both lists and starts selected, so the first page and the
        // highlighted tab agree on opening.
        topTabList.add(detailTabList.last())

        topTabList.add(
                TopTabBean(
                        "添加桌面", false, 45, R.mipmap.app_game_config_icon_add,
                        R.mipmap.app_game_config_icon_add_sel
                )
        )
        if (configBean.pEnableTinyPlayWindow) {
            topTabList.add(
                    TopTabBean(
                            "进入小窗",
                            false,
                            2,
                            R.mipmap.app_game_config_icon_window,
                            R.mipmap.app_game_config_icon_window_sel
                    )
            )
        }
        // The gift tab appears when either the activity-and-gift list or the gift-info list is
        // non-empty. A null activity list counts as size 0.
        if ((configBean.getActivityAndGift()?.size ?: 0) > 0 || configBean.getGiftInfo().size > 0) {
            detailTabList.add(
                    TopTabBean(
                            "专游福利", false, 32,
                            R.mipmap.app_game_config_icon_gift,
                            R.mipmap.app_game_config_icon_gift_sel
                    )
            )
            topTabList.add(detailTabList.last())
        }

        if (configBean.pEnableAssistant) {
            topTabList.add(
                    TopTabBean(
                            "辅助助手",
                            false,
                            18,
                            R.mipmap.app_game_config_icon_assist,
                            R.mipmap.app_game_config_icon_assist_sel
                    )
            )
        }
        if (configBean.pEnableBotDevice) {
            topTabList.add(
                    TopTabBean(
                            "云端挂机",
                            false,
                            41,
                            R.mipmap.app_game_config_icon_guji,
                            R.mipmap.app_game_config_icon_guji_sel
                    )
            )
        }
        // The debug tab is controlled by a boolean in host app storage, defaulting to false. It
        // gets a pager page, so it is appended to detailTabList as well.
        if (XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.perf.show.enable", false)) {
            topTabList.add(
                    TopTabBean(
                            "调试模块",
                            false,
                            34,
                            R.mipmap.app_game_config_icon_guji,
                            R.mipmap.app_game_config_icon_guji_sel
                    )
            )
            // The non-null assertion cannot fail here, because an element was added on the line
            // above.
            detailTabList.add(topTabList.lastOrNull()!!)
        }
        // The bottom order is quit, then restart if enabled, then share if enabled, then help.
        // Keys 4, 3, 1 and 29 are dispatched by the bottom adapter's click listener.
        bottomTabList.add(BottomTabBean("退出", 4, R.mipmap.app_game_config_icon_quit))
        if (configBean.pEnableRelaunch) {
            bottomTabList.add(
                    BottomTabBean(
                            "重启", 3, R.mipmap.app_game_config_icon_restart
                    )
            )
        }
        if (configBean.pEnableShare) {
            bottomTabList.add(
                    BottomTabBean(
                            "分享", 1, R.mipmap.app_game_config_icon_share
                    )
            )
        }
        bottomTabList.add(
                BottomTabBean(
                        "帮助反馈", 29, R.mipmap.app_game_config_icon_reback
                )
        )
    }

    private fun bindModule() {
        // bindTabLayout must run before changeDownloadState at the end, so that topTabAdapter
        // exists when the call asks it to refresh.
        bindTopLayout()
        bindTabLayout()
        bindDetailLayout()
        bindBottomLayout()
        // The download section and its binding depend only on the download bean. Orientation does
        // not affect them, unlike the top download tab.
        VH().setVisible(R.id.download_layout, configBean.downloadPremissionBean != null)
        if (configBean.downloadPremissionBean != null) {
            Download5PremissionManager.bindDownloadPremissionLayout(
                    context, VH(), configBean.downloadPremissionBean!!
            )
        }
        changeDownloadState(true)
    }

    private fun bindTopLayout() {
        setUserName()
        VH().setOnClickListener(R.id.user_uid_tv, this)
                .setOnClickListener(R.id.game_config_open_vip, this)
        val bannerList = configBean.bannerBeanList
        // Only the first banner is used. Its click opens a web dialog only when its redirect is
        // non-empty, and only then is the tracking event sent.
        if (bannerList.size > 0) {
            val bannerBean = bannerList.getOrNull(0)
            if (null != bannerBean && null != context) {
                VH().setOnClickListener(R.id.banner_click_view) {
                    if (!TextUtils.isEmpty(bannerBean.redirect)) {
                        val dialogFragment = RouterManager.openWebView(
                                RouterManager.buildConfigBannerUrl(bannerBean.redirect)
                        )
                        dialogFragment.show(childFragmentManager, "configBanner")
                        TrackBuilder("game_float", "1")
                                .eventArg("action", "27")
                                .eventArg("extra_info", "0")
                                .eventArg("game_id", configBean.iGameID.toString())
                                .track()
                    }
                }
            }
        } else if (configBean.mIsVip) {
        }
        // In portrait the download tip is re-anchored to the top-right of top_layout. Its start
        // and top constraints from the cloned detail layout are cleared and replaced with end/top
        // links, applied to base_layout, and the tip is then given a 64 dp top margin.
        if (!isLand()) {
            val downloadTv = VH().getView<TextView>(R.id.game_download_tip)
            var params = downloadTv!!.layoutParams as ConstraintLayout.LayoutParams
            val tempSet = ConstraintSet()
            tempSet.clone(downloadTv.context, R.layout.fragment_game_nconfig_layout_detail)

            tempSet.clear(R.id.game_download_tip, ConstraintSet.START)
            tempSet.clear(R.id.game_download_tip, ConstraintSet.TOP)
            tempSet.connect(R.id.game_download_tip, ConstraintSet.END, R.id.top_layout, ConstraintSet.END)
            tempSet.connect(R.id.game_download_tip, ConstraintSet.TOP, R.id.top_layout, ConstraintSet.TOP)
            tempSet.applyTo(VH().getView<ConstraintLayout>(R.id.base_layout))
            params.setMargins(0, DisplayUtil.dip2px(downloadTv.context, 64f), 0, 0)
            downloadTv.layoutParams = params
        }
    }

    fun bindDetailLayout() {
        // The adapter and the pager settings are created once. Later calls only push the current
        // detailTabList and refresh.
        if (mGamePlayPagerAdapter == null) {
            // Maps each page position to a fragment by the detail tab's key: 31, 32 and 34 have
            // their own fragments. Any other key falls through to a ChildTestFragment built from
            // the position.
            mGamePlayPagerAdapter = GamePlayPagerAdapter(this) { position: Int ->
                when (detailTabList.get(position).key) {
                    31 -> return@GamePlayPagerAdapter GameConfigSettingFragment.newInstance(
                            configBean
                    )
                    32 -> return@GamePlayPagerAdapter ActivityFragment.newInstance(
                            configBean
                    )
                    34 -> return@GamePlayPagerAdapter GameDebugFragment.newInstance(
                            configBean
                    )
                    else -> {}
                }
                ChildTestFragment.newInstance(position, "" + "test$position")
            }
            // Child 0 of a ViewPager2 is its internal RecyclerView. Turning off prefetch and the
            // view cache stops extra pages from being built ahead of need beyond the offscreen
            // limit of 1.
            mViewPager.setOffscreenPageLimit(1)
            if (mViewPager.getChildCount() > 0 && mViewPager.getChildAt(0) is RecyclerView) {
                val recyclerView: View = mViewPager.getChildAt(0)
                val layoutManager = (recyclerView as RecyclerView).layoutManager
                if (layoutManager != null) {
                    layoutManager.isItemPrefetchEnabled = false
                    val recyclerView1: View = mViewPager.getChildAt(0)
                    (recyclerView1 as RecyclerView).setItemViewCacheSize(0)
                }
            }
            // Swiping is disabled, so pages change only through setCurrentItem in chooseLeftTab.
            mViewPager.setUserInputEnabled(false)
            mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
            mViewPager.setAdapter(mGamePlayPagerAdapter)
        }
        mGamePlayPagerAdapter?.setData(detailTabList)
        mGamePlayPagerAdapter?.notifyDataSetChanged()
    }

    private fun bindTabLayout() {
        val width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 24f)) / 5
        VH()
        topTabRvLand!!.setLayoutManager(
                LinearLayoutManager(
                        requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false
                )
        )
        // Binds one top tab per row. Each branch sets icon width, height and left margin, because
        // recycled rows keep the layout params of the tab they showed before.
        topTabAdapter = BaseQuickAdapter(
          R.layout.layout_gameplay_ntopbar_item,
          requireContext()
        ) { pos: Int, model: TopTabBean, viewHolder: ViewHolder ->
            val upView = viewHolder.getRootView() ?: return@BaseQuickAdapter null
            viewHolder.getView<ImageView>(R.id.gameplay_item_icon_tv).let { icon ->
                val layoutParams: ConstraintLayout.LayoutParams =
                        icon.layoutParams as ConstraintLayout.LayoutParams
                upView.context?.let { context ->

                    if (model.key == 46) {
                        viewHolder
                                .setText(R.id.gameplay_item_name_tv, model.name)
                                .setGone(R.id.gameplay_item_sel_view, false)
                                .setGone(R.id.game_config_vip_iv, false)
                                .setTextColor(
                                        R.id.gameplay_item_name_tv,
                                        UIHelper.getColor(R.color.gu_color_300)
                                )
                                .displayImage(
                                        context,
                                        R.id.gameplay_item_icon_tv,
                                        configBean.szGameIcon
                                )
                                .setGone(R.id.download_iv, true)
                                .setOnClickListener(R.id.download_iv) { v: View? -> showDownloadDialog() }
                        layoutParams.width = DisplayUtil.dip2px(context, 20f)
                        layoutParams.height = DisplayUtil.dip2px(context, 20f)
                        layoutParams.leftMargin = DisplayUtil.dip2px(context, 18f)
                        icon.layoutParams = layoutParams
                        upView.setBackgroundResource(R.drawable.app_game_config_bg6)
                        upView.setOnClickListener { v: View? -> }
                        return@BaseQuickAdapter upView
                    }
                    // Ordinary tabs get a 16 dp icon with a 20 dp left margin, against 20 dp and
                    // 18 dp for the download row.
                    layoutParams.width = DisplayUtil.dip2px(context, 16f)
                    layoutParams.height = DisplayUtil.dip2px(context, 16f)
                    layoutParams.leftMargin = DisplayUtil.dip2px(context, 20f)
                    icon.layoutParams = layoutParams
                }
                // isSelect drives the text colour, bold typeface, selection indicator, background
                // and which of the two icon resources is shown.
                viewHolder.setText(R.id.gameplay_item_name_tv, model.name)
                        .setGone(R.id.download_iv, false)
                        .setTextColor(
                                R.id.gameplay_item_name_tv,
                                UIHelper.getColor(
                                        if (model.isSelect) R.color.gu_color_300 else R.color.gu_color_302
                                )
                        )
                        .setGone(R.id.game_config_vip_iv, model.key == 41)
                        .setGone(R.id.gameplay_item_sel_view, model.isSelect)
                        .setGone(R.id.select_bg_layout, model.isSelect)
                        .setImageResource(
                                R.id.gameplay_item_icon_tv,
                                if (model.isSelect) model.iconResSel else model.iconRes
                        )
                        .setGone(R.id.game_config_vip_iv, model.key == 41)
                val nameTv = viewHolder.getView<TextView>(R.id.gameplay_item_name_tv)
                nameTv.setTypeface(null, if (model.isSelect) Typeface.BOLD else Typeface.NORMAL)
                if (model.isSelect) {
                    upView.setBackgroundResource(R.drawable.app_game_config_bg3)
                } else {
                    upView.setBackgroundColor(Color.TRANSPARENT)
                }
                // The adapter position is passed along, and chooseLeftTab uses it both to mark the
                // selection and as the click payload.
                upView.setOnClickListener { v: View? -> chooseLeftTab(pos, model) }
            }
            upView
        }
        topTabRvLand!!.setAdapter(topTabAdapter)
        // The scroll listener is added only when a download bean exists, because it exists only to
        // show or hide the download tip.
        if (configBean!!.downloadPremissionBean != null) {
            topTabRvLand!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = topTabRvLand!!.layoutManager
                    if (null != layoutManager && layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        var showTip = false
                        // The tip shows only while row 0 is at most 10 px above the list top. If
                        // row 0 is scrolled out of view, or its view is null, showTip stays false,
                        // except that a null view at position 0 counts as top = 0 and so shows the
                        // tip.
                        if (firstVisibleItemPosition <= 0) {
                            val topView = layoutManager.findViewByPosition(0)
                            showTip = (if (topView?.top ?: 0 < -10) {
                                false
                            } else {
                                true
                            })

                        }
                        // changeDownloadState runs only when the computed visibility flips. For
                        // example, scrolling row 0 to top -30 px sets false once, and scrolling
                        // back to -5 px sets true once, avoiding a full adapter refresh on every
                        // scroll event.
                        if (showTip != showDownloadTip) {
                            showDownloadTip = showTip
                            changeDownloadState(showDownloadTip)
                        }
                    }
                }
            })
        }
        // The adapter receives topTabList itself. Selection flags changed on its elements later
        // show up after notifyDataSetChanged.
        topTabAdapter?.setItemData(topTabList)
        topTabAdapter?.notifyDataSetChanged()
    }

    private fun bindBottomLayout() {
        val bottomTabRv = VH().getView<RecyclerView>(R.id.game_config_tab_bottom_rv)
        // Four columns fit the largest bottom list initData builds, which has four entries, in one
        // row.
        bottomTabRv.setLayoutManager(GridLayoutManager(bottomTabRv.context, 4))
        val adapter = BaseQuickAdapter(
          R.layout.layout_gameplay_bottombar_nitem_horzonal,
          requireContext()
        ) { pos: Int, model: BottomTabBean, viewHolder: ViewHolder ->
            val upView = viewHolder.getRootView()
            if (null == upView) {
                return@BaseQuickAdapter null
            }
            viewHolder
                    .setText(R.id.tab_name_tv, model.name)
                    .setImageResource(R.id.tab_icon_iv, model.resId)
            // Share (1) and restart (3) keep the menu open, quit (4) closes it after the action,
            // and help (29) opens the help dialog.
            viewHolder.getRootView()?.setOnClickListener { v: View? ->
                when (model.key) {
                    1 ->onConfigItemClick(
                                1, null, false
                        )
                    29 -> goHelpPage()
                    3 -> onConfigItemClick(
                                3, null, false
                        )
                    4 -> onConfigItemClick(
                                4, null, true
                        )
                    else -> {}
                }
            }
            upView
        }
        bottomTabRv.setAdapter(adapter)
        // Entries with key 5 are left out of what the grid shows.
        val list: MutableList<BottomTabBean> = mutableListOf()
        for (info in bottomTabList) {
            if (info.key != 5) {
                list.add(info)
            }
        }
        adapter.setItemData(list)
    }

    private fun setUserName() {
        VH().setText(R.id.user_uid_tv, "UID：" + configBean.mUid)
    }

    override fun onClick(view: View?) {
        // A null view maps to id 0, which matches neither branch, so nothing happens.
        val id: Int = view?.id ?: 0
        if (id == R.id.user_uid_tv) {
            // The clipboard gets the id from XfCgAuthInfo, not the configBean.mUid value shown in
            // the text view.
            SystemUtil.copyTextToClipboard("uid", XfCgAuthInfo.getUserId())
            UIHelper.showSystemToast("uid复制成功")
        } else if (id == R.id.game_config_open_vip) {
            // The VIP dialog goes on the activity's fragment manager rather than
            // childFragmentManager, so it stays after the menu fragment is removed by the close
            // below.
            activity?.supportFragmentManager?.let {
                val dialogFragment = RouterManager.openWebView(
                        RouterManager.buildVipDialogUrl(25, "addMoreTime")
                )
                dialogFragment.show(it, "configBanner")
            }
            // Key 22 has no branch in onConfigItemClick, so this call only closes the menu.
            onConfigItemClick(22, 25, true)
        }
    }

    private fun isLand(): Boolean {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE

    }

    /**
     * Tabs found in detailTabList switch the page without animation and move the selection
     * highlight, and the menu stays open. All other tabs run their action and close the menu.
     */
    private fun chooseLeftTab(pos: Int, model: TopTabBean) {
        if (detailTabList.contains(model)) {
            mViewPager.setCurrentItem(detailTabList.indexOf(model), false)
            for (info in topTabList) {
                info.isSelect = false
            }
            // The bounds check keeps a stale position from indexing past the list. Without it, the
            // highlight is cleared and not set again.
            if (pos >= 0 && pos < topTabList!!.size) {
                topTabList!![pos].isSelect = true
                topTabAdapter!!.notifyDataSetChanged()
            }
            return
        }
        if (model.key == 45) {
            listener?.onAddShortcut(configBean.iGameID, configBean.szGameName, configBean.szGameIcon)
        } else if (model.key == 2) {
            TrackBuilder("game_float", "1")
                    .eventArg("action", "28")
                    .eventArg("game_id", configBean.iGameID.toString() + "")
                    .track()
        }
        // pos becomes obj. For example, tapping the key 41 tab calls checkBotAvailable and closes
        // the menu, while key 45 only fires the shortcut callback above before closing.
        onConfigItemClick(model.key, pos, true)
    }

    fun goHelpPage() {
        // The dialog is shown only while attached to an activity, but the tracking event at the
        // end is sent either way.
        if (null != activity) {
            // The help URL is built in a StringBuffer that each DialogWebParamBean call receives,
            // so the parameters end up in the string passed to openWebView.
            val url = StringBuffer(RouterManager.buildHelpUrl(configBean.iGameID, configBean.szGameName))
            DialogWebParamBean.createParamStr(url, 0, 500, 460, 0)
            val config = resources.configuration
            val orientation = config.orientation
            DialogWebParamBean.addParam(
                    url, "full_screen", if (configBean.pIsEnableNotchScreen) 1 else 0
            )
            // Landscape passes horizontal -1 and no top padding. Portrait passes vertical 1 and
            // pads by the status bar height plus 40 dp.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DialogWebParamBean.addParam(url, "horizontal", -1)
                DialogWebParamBean.addParam(
                        url, "padding_top", DisplayUtil.dip2px(activity, 0f)
                )
            } else {
                DialogWebParamBean.addParam(url, "vertical", 1)
                DialogWebParamBean.addParam(
                        url, "padding_top", UIHelper.getStatusBarHeight() + DisplayUtil.dip2px(
                        activity, 40f
                )
                )
            }
            DialogWebParamBean.addParam(url, "transbg", 1)
            DialogWebParamBean.addParam(url, "hide_statusbar", 1)

            val dialogFragment = RouterManager.openWebView(url.toString())
            dialogFragment.show(childFragmentManager, "helpDialog")
        }
        TrackBuilder("game_float", "1")
                .eventArg("action", "29")
                .eventArg("game_id", configBean.iGameID.toString())
                .track()
    }

    fun createIntent() {
        // The same URI string is parsed through UriConverter as the intent data and also passed
        // raw in the raw_uri extra, alongside max_count 10 and is_chooseorsend false as typed
        // extras.
        val uri = UriConverter.parse(
                "mirora://native.page.ImageChooser?max_count=10&media_type=0&is_chooseorsend=false"
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.putExtra("is_chooseorsend", false)
        intent.putExtra("max_count", 10)
        intent.putExtra(
                "raw_uri", "mirora://native.page.ImageChooser?max_count=10&media_type=0&is_chooseorsend=false"
        )
        this.startActivity(intent)
    }

    /**
     * Dispatches an action by integer key, with obj as an optional payload whose type depends on
     * the key. Keys without a branch do nothing but still honour needClose.
     */
    fun onConfigItemClick(key: Int, obj: Any?, needClose: Boolean) {
        when (key) {
            1 -> {
                onShareClick()
                listener?.onShareGame()
                TrackBuilder("game_float", "1")
                        .eventArg("action", "7")
                        .eventArg("game_id", configBean.iGameID.toString())
                        .eventArg("gm_game_id", configBean.gameMatrixId)
                        .track()
            }
            2 -> {
                sharedViewModel.enterPipFromClick = true
                listener?.onEnterPreviewWindow()
            }
            3 -> {
                sharedViewModel.doRestartGame()
            }
            4 -> {
                TrackBuilder("game_float", "1")
                        .eventArg("action", "11")
                        .eventArg("game_id", mGameId.toString())
                        .eventArg("gm_game_id", mGameMatrixId)
                        .track()
                listener?.onReleaseDevice()
            }
            11 -> {
                // The payload must be an Int. Any other value, null included, makes the cast
                // throw.
                sharedViewModel.changeBubbleGravity(obj as Int)
            }
            41 -> {
                sharedViewModel.checkBotAvailable()
            }
            44 -> {
                // Only a Boolean true tracks "1". The raw payload is persisted under the storage
                // key whatever its type.
                trackGameFloat("38", if (obj == true) "1" else "0")
                Storage.persistencePut(null, "KEY_BACK_AUTO_PIP", obj)
            }
            // The soft cast turns a missing or non-Boolean payload into false.
            20 -> {
                sharedViewModel.changeWonderfulTimeConfig(obj as? Boolean ?: false)
            }
            21 -> {
                sharedViewModel.doShowShowChange()
            }
            14 -> {
                TrackBuilder("game_float", "1")
                        .eventArg("action", "4")
                        .eventArg("extra_info", if (obj == true) "0/1" else "1/0")
                        .eventArg("game_id", "${configBean.iGameID}")
                        .track()
                sharedViewModel.changePerfStreamShutterLatency(obj as? Boolean ?: false)
            }
            15 -> {
                // Unlike the keys around it, this uses a hard cast, so a null or non-Boolean
                // payload throws.
                sharedViewModel.changeHideBubblePlayState(obj as Boolean)
            }
            16 -> {
                // A payload that is not a ZennoRioBitrate is ignored, with no tracking and no
                // change.
                val bitRate = obj as? ZennoRioBitrate
                bitRate?.let { rate ->
                    TrackBuilder("game_float", "1")
                            .eventArg("action", "3")
                            .eventArg("extra_info", rate.name)
                            .eventArg("extra2_info", if (rate.isVip) "0" else "1")
                            .eventArg("game_id", "${configBean.iGameID}")
                            .track()
                    sharedViewModel.changeBitrate(rate)
                }
            }
            17 -> {
                trackGameFloat(
                        "32", if (obj == true) "1" else "0", ""
                )
                Storage.persistencePut(
                        null,
                        "game.play.assistant.daily.notify",
                        obj
                )
            }
            18 -> {
                sharedViewModel.openAssistHelp(true, true)
                trackGameFloat("31", "", "")
            }
            23 -> {
                sharedViewModel.showPlayExtraInfoOverlay(obj as? Boolean ?: false)
            }
            24 -> {
                // Only a true payload shows the overlay. false or a missing payload does nothing,
                // since nothing here hides it.
                val showInfo = obj as? Boolean ?: false
                if (showInfo) {
                    sharedViewModel.showMidasInfoOverlay()
                }
            }
            25 -> {
                sharedViewModel.provideOnDebugPanelClickListener()
            }
            26 -> {
                val param = sharedViewModel.prepareParam
                if (param != null) {
                    Router.build(
                            RouterManager.buildWebRouter(
                                    RouterManager.buildCGPlayH5WebPage(
                                            param.gameId,
                                            param.gameMatrixId
                                    ), "", false
                            )
                    ).go(context)
                }
            }
            27 -> {
                context?.let {
                    sharedViewModel.provideOnDumpPerfClickListener(it)
                }
            }
            else -> {}
        }
        // Runs after every branch, including keys with no branch.
        if (needClose) {
            hideGameConfigDialog()
        }
    }

    private fun onZennoRioTimeResult(timeBaseInfo: ZennoRioTimeBaseInfo?) {
        // Without a context the text views are left as they are, but changeVipColor still runs.
        if (null != context) {
            // Both result codes must be 0L. A null part or any non-zero code shows the loading
            // text and hides the free-time line.
            if (null != timeBaseInfo && timeBaseInfo.zennoRioRemainTime != null && null != timeBaseInfo.gamePlayTimeInfo
                    && 0L == timeBaseInfo.zennoRioRemainTime.code && 0L == timeBaseInfo.gamePlayTimeInfo.code
            ) {
                val cbAddTime = timeBaseInfo.startInfo?.start_total_available_seconds ?: 0L
                // The remaining seconds add the start bonus, which counts as 0 when absent. For
                // example, 3000 s remaining plus 600 s bonus gives 3600 s, passed to
                // calcTimeStampGapInMinute as the end of a gap starting at 0.
                val totalRemainSec = timeBaseInfo.zennoRioRemainTime.seconds + cbAddTime
                val contentNow: String = TimeUtil.calcTimeStampGapInMinute(
                        0,
                        totalRemainSec
                )
                setTimeInfo(
                        "我的时长: ",
                        contentNow,
                        VH().getView<View>(R.id.user_time_tv) as TextView
                )
            } else {
                VH().setText(R.id.user_time_tv, "云游戏时长: 数据加载中，请稍等")
                        .setGone(R.id.user_free_time_tv, false)
            }
        }
        changeVipColor()
    }


    private fun changeVipColor() {
        // For VIP users the UID and free-time texts are recoloured, and the free-time text is
        // written back with its current content.
        if (configBean.mIsVip) {
            VH().setTextColor(R.id.user_uid_tv, UIHelper.getColor(R.color.gu_color_339))
                    .setTextColor(R.id.user_free_time_tv, UIHelper.getColor(R.color.gu_color_339))
                    .setText(
                            R.id.user_free_time_tv,
                            VH().getView<TextView>(R.id.user_free_time_tv)?.text.toString() + ""
                    )
        }
    }

    /**
     * Returns without a context. The text view gets the concatenated string with the value
     * coloured.
     */
    fun setTimeInfo(key: String, value: String, tv: TextView) {
        if (null == context) {
            return
        }
        val builder = SpannableStringBuilder(key)
        builder.append(value)
        // Only the value is coloured. With key "我的时长: " (6 chars) and a 4-char value, the span
        // runs from 6 to 10.
        builder.setSpan(
                ForegroundColorSpan(UIHelper.getColor(R.color.gu_color_202)),
                key.length,
                key.length + value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = builder
    }

    fun hideGameConfigDialog() {
        // Removal waits for the hide animation to end. commitAllowingStateLoss is used because
        // that callback can arrive after the host has saved its state.
        hideDialogAnim {
            parentFragmentManager.beginTransaction().remove(this@MenuFragment).commitAllowingStateLoss()
            (parentFragment as? CGMenuListener)?.onMenuRemoved(this)
        }
    }

    fun hideGameConfigDialogWithOutAnim() {
        // Removes at once without animation. commit throws IllegalStateException if the host has
        // already saved its state.
        parentFragmentManager.beginTransaction().remove(this@MenuFragment).commit()
        (parentFragment as? CGMenuListener)?.onMenuRemoved(this)
    }

    fun hideDialogAnim(animBack: () -> Unit) {
        // If game_config_content is missing, the animation never starts, so animBack and the
        // removal it carries never run.
        val disappearAnim = AnimationUtils.loadAnimation(
                context,
                if (isLand()) R.anim.anim_game_config_hide_land else R.anim.anim_game_config_hide
        )
        // The hide animation runs for 200 ms, shorter than the 300 ms show animation.
        disappearAnim.duration = 200
        disappearAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                animBack()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        VH().getView<View>(R.id.game_config_content)?.startAnimation(disappearAnim)
    }

    fun showDialogAnim() {
        val contentAppearView = VH().getView<View>(R.id.game_config_content)
        // The panel is made invisible first and revealed in the posted block. The dim background
        // and the entrance animation therefore start together, once the root view processes the
        // posted message.
        contentAppearView?.visibility = View.INVISIBLE

        VH().rootView?.post {
            contentAppearView?.let { contentView ->
                VH().rootView?.setBackgroundColor(Color.parseColor("#90000000"))
                contentView.visibility = View.VISIBLE
                val appearAnim = AnimationUtils.loadAnimation(
                        context,
                        if (isLand()) R.anim.anim_game_config_show_land else R.anim.anim_game_config_show
                )

                appearAnim.duration = 300
                appearAnim.interpolator = AccelerateDecelerateInterpolator()
                appearAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                })
                contentView.startAnimation(appearAnim)
            }
        }
    }

    fun showDownloadDialog() {
        // Two tracking events bracket the dialog. Both are sent even when there is no download
        // bean and no dialog is shown.
        TrackBuilder("game_float", "1")
                .eventArg("action", "5")
                .eventArg("game_id", configBean.iGameID.toString() + "")
                .track()
        configBean.downloadPremissionBean?.let { bean ->
            val downloadDialog =
                CGDownloadDialogFragment.newInstance(bean) {
                }
            // The dialog goes on childFragmentManager, so it is removed together with this menu.
            downloadDialog.show(childFragmentManager, "pop_download")
        }
        TrackBuilder("game_tabdownload_click", "1").
                eventArg("game_id", configBean.iGameID.toString() + "").track()
    }

    /**
     * Sets the download tip and the index-0 tab highlight from the shared download state. notify
     * controls whether the top-tab adapter is refreshed afterwards.
     */
    fun changeDownloadState(notify: Boolean) {
        if (null != configBean.downloadPremissionBean) {
            val downloadState = sharedViewModel.getCurrentDownloadState()
            // In landscape, Downloading highlights tab 0 and hides the tip, and InstalledReady
            // hides the tip. Any other state shows the tip only while showDownloadTip is true,
            // sets its text from the state, and clears the highlight.
            if (isLand()) {
                if (downloadState == XfCgDownloadState.Downloading) {
                    topTabList?.getOrNull(0)?.isSelect = true
                    VH().setVisible(R.id.game_download_tip, false)
                } else if (downloadState == XfCgDownloadState.InstalledReady) {
                    VH().setVisible(R.id.game_download_tip, false)
                } else {
                    VH().setVisible(R.id.game_download_tip, showDownloadTip)
                    when (downloadState) {
                        XfCgDownloadState.DownloadPaused -> {
                            VH().setText(R.id.game_download_tip, "继续下载")
                        }
                        XfCgDownloadState.AppFileReady -> {
                            VH().setText(R.id.game_download_tip, "去安装")
                        }
                        else -> {
                            VH().setText(R.id.game_download_tip, "下载完整版")
                        }
                    }
                    topTabList?.getOrNull(0)?.isSelect = false
                }
            } else {
                // In portrait the tip ignores showDownloadTip: it is hidden while downloading or
                // installed and shown in every other state, and no tab highlight is touched.
                if ((downloadState == XfCgDownloadState.Downloading) || (downloadState == XfCgDownloadState.InstalledReady)) {
                    VH().setVisible(R.id.game_download_tip, false)
                } else {
                    VH().setVisible(R.id.game_download_tip, true)
                    when (downloadState) {
                        XfCgDownloadState.DownloadPaused -> {
                            VH().setText(R.id.game_download_tip, "继续下载")
                        }
                        XfCgDownloadState.AppFileReady -> {
                            VH().setText(R.id.game_download_tip, "去安装")
                        }
                        else -> {
                            VH().setText(R.id.game_download_tip, "下载完整版")
                        }
                    }
                }
            }
            if (notify) {
                topTabAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun goTimePage() {
        val configUrl = RouterManager.urlOfH5PlayList()
        val builder = StringBuffer(configUrl)
        // Opens the play-list page in a web dialog built from urlOfH5PlayList with fixed size
        // parameters and show_close set to 0.
        DialogWebParamBean.createParamStr(builder, 320, 278, 320, 278)
        DialogWebParamBean.addParam(builder, "show_close", 0)
        val url = builder.toString()
        val dialogFragment = RouterManager.openWebView(url)
        dialogFragment.show(childFragmentManager, "playList")
    }

    /**
     * Set in onViewCreated and read by the key 4 tracking event. trackGameFloat reads
     * configBean.gameMatrixId directly instead.
     */
    private var mGameMatrixId: String = ""

    /**
     * Sends a game_float event with all five arguments. Omitted extras are sent as empty strings
     * rather than left out.
     */
    private fun trackGameFloat(action: String, extraInfo:String = "",extraInfo2:String = "") {
        TrackBuilder("game_float", "1")
                .eventArg("action", action)
                .eventArg("extra_info", extraInfo)
                .eventArg("game_id", mGameId.toString())
                .eventArg("extra2_info", extraInfo2)
                .eventArg("gm_game_id", configBean.gameMatrixId)
                .track()
    }

    private fun onShareClick() {
    }
}
