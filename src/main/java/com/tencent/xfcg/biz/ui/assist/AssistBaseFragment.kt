/*
 * Hosts an in-game assistant panel: a vertical ViewPager2 with swiping turned off, whose pages
 * come from an AssistantHelpBaseBean's link list, plus a horizontal tab strip that shows only when
 * there is more than one page. onViewCreated reads the bean from the arguments and calls
 * setupContentView. That method may append channel and chat entries, wires the hide, lock and back
 * controls, and then has bindAdapter build the pager and tab adapters. Entries with typeId 1 or 2
 * become danmu group and chat pages, and every other entry becomes an AssistDetailFragment whose
 * callbacks are forwarded to one OnListener. Group and comment fragments are stacked on
 * group_detail_layout through the FragmentBackInter methods.
 */
package com.tencent.xfcg.biz.ui.assist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.bean.AssistantHelpBaseBean
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.FragmentBackInter
import com.tencent.xfcg.biz.danmu.chat.ChatHomeFragment
import com.tencent.xfcg.biz.danmu.comment.DanmuCommentFragment
import com.tencent.mirora.danmu.group.DanmuGroupFragment
import com.tencent.xfcg.biz.danmu.home.DanmuGroupHomeFragment
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.config.GamePlayPagerAdapter
import com.tencent.xfcg.biz.util.ui.BaseQuickAdapter
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.core.util.CGLog
import java.io.File

/**
 * Argument-bundle keys; newInstance writes them and onViewCreated and setupContentView read them
 * back under the same names.
 */
private const val GAME_ID = "gameid"
private const val AMS_ID = "ams_id"
private const val ASSIST_BEAN = "assist_bean"
private const val TAG = "AssistDetailFragment"

/**
 * The lock state lives only in mLocked, so it starts unlocked each time a new instance is created.
 */
class AssistBaseFragment : BaseFragment(), FragmentBackInter {
    /**
     * Set in setupContentView to the same assist_layout view as baseView. Reading it before that
     * call, or after an early return there, throws because it is lateinit.
     */
    lateinit var assistMainView: View
    private var baseView: View? = null
    lateinit var viewPager: ViewPager2
    /**
     * The lock toggle flips this, and isLocked exposes it. The hide, lock-label and lock-image
     * views are redrawn from it.
     */
    var mLocked = false
    /**
     * Only one host listener is kept, and each setOnListener call replaces it. Every forwarding
     * path null-checks it, because it may be set after the pages exist.
     */
    private var mOnListener: OnListener? = null
    private var helpBaseBean: AssistantHelpBaseBean? = null
    /**
     * Assigned in setupContentView before bindAdapter runs, which is why bindAdapter can
     * force-unwrap it.
     */
    private var tabRv: RecyclerView? = null
    private var gameId: Long = 0L

    companion object {

        /**
         * The bean is stored as Serializable, so AssistantHelpBaseBean must be serializable for
         * the arguments to survive fragment recreation. When gameId is omitted it is 0.
         */
        fun newInstance(
            assistBaseBean: AssistantHelpBaseBean,
            amsId: String?,
            gameId: Long = 0,
        ): AssistBaseFragment {
            val args = Bundle()
            args.putSerializable(ASSIST_BEAN, assistBaseBean)
            args.putString(AMS_ID, amsId)
            args.putLong(GAME_ID, gameId)
            val fragment = AssistBaseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is only built when the argument is really an AssistantHelpBaseBean. A missing or
        // differently typed value leaves the panel empty, but the IM SDK is still initialised
        // below.
        if (arguments != null && arguments!!.getSerializable(ASSIST_BEAN)!= null) {
            val assistBaseBean = arguments!!.getSerializable(ASSIST_BEAN)
            if(assistBaseBean is AssistantHelpBaseBean){
                this.helpBaseBean = assistBaseBean
                setupContentView()
            }
        }
        context?.let { TCloudImUtils.initSdk(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_app_cloud_game_play_assistant_base,
            container,
            false,
        )
    }

    protected fun setupContentView() {
        // 这里增加直接创建频道和聊天
        if (helpBaseBean?.linkArr == null) {
            // Guarantees a list exists, so the channel and chat entries below can always be
            // appended.
            helpBaseBean?.linkArr = ArrayList()
        }

        // Treats the bean as a danmu page when its first link contains "showDanmu". An empty list
        // or a null first link gives false.
        val isDanmuAMS = if (helpBaseBean?.linkArr?.getOrNull(0)?.link != null &&
            helpBaseBean?.linkArr?.getOrNull(0)?.link?.indexOf("showDanmu") != -1) {
            true
        } else {
            false
        }
        // Appends a channel tab (typeId 1) and a chat tab (typeId 2) once. Setting
        // containDanmuGroup afterwards stops a second call from appending them again. For example,
        // 3 plain links become 5 entries.
        if (helpBaseBean != null && !helpBaseBean!!.containDanmuGroup && !isDanmuAMS) {
            helpBaseBean?.linkArr  ?.let {
                var frequency = AssistantHelpBaseBean.AssistantHelpBean()
                frequency.title = "频道"
                frequency.typeId = 1
                it.add(frequency)
                frequency = AssistantHelpBaseBean.AssistantHelpBean()
                frequency.title = "聊天"
                frequency.typeId = 2
                it.add(frequency)
            }
            helpBaseBean!!.containDanmuGroup = true
        }

        // Clears every selection flag; bindAdapter then marks only entry 0 as selected when tabs
        // are shown.
        helpBaseBean?.let { item->
            item.linkArr?.forEach {
            it.isSel = false
        }
        }
        // With no entries there is nothing to page through, so no views are wired and bindAdapter
        // never runs.
        if ((helpBaseBean?.linkArr?.size ?: 0) == 0) {
            return
        }
        baseView = VH().getView(R.id.assist_layout)
        assistMainView = VH().getView(R.id.assist_layout)
        // The listener is there to take the tap, so touches on the panel do not fall through to
        // the views below it.
        assistMainView.setOnClickListener {
            // consumes clicks on the assistant area
        }
        viewPager = VH().getView(R.id.assistant_base_view) as ViewPager2
        tabRv = VH().getView(R.id.tab_layout) as RecyclerView
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1: the tab strip
        // shows for two or more entries.
        VH().setVisible(R.id.tab_layout, helpBaseBean?.linkArr?.size ?: 0 > 1)
        val expBarView: View = VH().getView(R.id.assistant_lock_area)
        VH()
            .setOnClickListener(R.id.assistant_hide_area) {
                animate(assistMainView, false, true)
            }
            .setOnClickListener(
                R.id.assistant_lock_area,
            ) {
                // Each tap flips the lock and redraws the lock image level, hide area and label
                // from the new value, then reports the new state through onAssistantPinClick.
                mLocked = !mLocked
                VH().setImageLevel(R.id.assistant_lock, if (mLocked) 1 else 0)
                    .setGone(R.id.assistant_hide_area, !mLocked)
                    .setText(
                        R.id.assistant_lock_label,
                        if (mLocked) "辅助助手已锁定" else "辅助助手已解锁",
                    )
                if (mOnListener != null) {
                    mOnListener?.onAssistantPinClick(mLocked)
                }
            }
            .setImageLevel(R.id.assistant_lock, if (mLocked) 1 else 0)
            .setGone(R.id.assistant_hide_area, !mLocked)
            .setText(R.id.assistant_lock_label, if (mLocked) "辅助助手已锁定" else "辅助助手已解锁")
            .setOnClickListener(R.id.assistant_back) {
                // Back is passed only to an AssistDetailFragment on the current page; channel and
                // chat pages ignore it.
                if (viewPager.adapter != null) {
                    val fragment =
                        (viewPager.adapter as GamePlayPagerAdapter<*>).getFragmentAtIndex(
                            viewPager.currentItem,
                            childFragmentManager,
                        )
                    if (fragment is AssistDetailFragment) {
                        fragment.onAssistantBack()
                    }
                }
            }

        setupWebView()

        bindAdapter()
        // gameId is read here, after the adapters are bound, so it is still 0 while bindAdapter
        // runs.
        gameId = arguments?.getLong(GAME_ID) ?: 0
    }

    private fun bindAdapter() {
        // Without a context, neither adapter is attached and the pager stays empty.
        if (context == null) {
            return
        }
        val gamePlayPagerAdapter =
            GamePlayPagerAdapter<AssistantHelpBaseBean.AssistantHelpBean>(
                this,
                GamePlayPagerAdapter.GamePlayPagerListener { position ->
                    when (helpBaseBean?.linkArr?.get(position)?.typeId) {
                        1 -> return@GamePlayPagerListener DanmuGroupHomeFragment.newInstance()
                        2 -> return@GamePlayPagerListener ChatHomeFragment.newInstance()
                        else -> {
                            val fragment =
                                AssistDetailFragment.newInstance(helpBaseBean!!.linkArr[position])
                            fragment.setOnListener(
                                object : AssistDetailFragment.OnListener {
                                    // Each override below reads mOnListener at call time, so a
                                    // listener set after the page was created still receives the
                                    // event. While it is null, the event is logged and dropped.
                                    override fun onImageDownloaded(imageFile: File?) {
                                        if (mOnListener != null) {
                                            mOnListener?.onImageDownloaded(imageFile)
                                        } else {
                                            CGLog.w(
                                                TAG,
                                                "GamePlayAssistantHelperDetail Listener " +
                                                    "is null, can't call onImageDownloaded",
                                            )
                                        }
                                    }

                                    override fun onCopiedTextGot(copiedText: String?) {
                                        if (mOnListener != null) {
                                            mOnListener!!.onCopiedTextGot(copiedText)
                                        } else {
                                            CGLog.w(
                                                TAG,
                                                "GamePlayAssistantHelperDetail Listener " +
                                                    "is null, can't call onCopiedTextGot",
                                            )
                                        }
                                    }

                                    override fun onHideAssistantAreaClick() {
                                        if (mOnListener != null) {
                                            mOnListener!!.onHideAssistantAreaClick()
                                        } else {
                                            CGLog.w(
                                                TAG,
                                                "GamePlayAssistantHelperDetail Listener " +
                                                    "is null, can't call onHideAssistantAreaClick",
                                            )
                                        }
                                    }

                                    override fun onAssistantTabClick(
                                        action: String?,
                                        extra: String?,
                                        extra2: String?,
                                    ) {
                                        if (mOnListener != null) {
                                            mOnListener!!.onAssistantTabClick(action, extra, extra2)
                                        } else {
                                            CGLog.w(
                                                TAG,
                                                "GamePlayAssistantHelperDetail Listener " +
                                                    "is null, " +
                                                    "can't call onAssistantTabClick",
                                            )
                                        }
                                    }

                                    override fun onAssistantTabShow(
                                        action: String?,
                                        extra: String?,
                                        extra2: String?,
                                    ) {
                                        if (mOnListener != null) {
                                            mOnListener!!.onAssistantTabShow(action, extra, extra2)
                                        } else {
                                            CGLog.w(
                                                TAG,
                                                "GamePlayAssistantHelperDetail Listener " +
                                                    "is null, can't call onAssistantTabShow",
                                            )
                                        }
                                    }
                                },
                            )
                            return@GamePlayPagerListener fragment
                        }
                    }
                },
            )
        gamePlayPagerAdapter.setData(helpBaseBean!!.linkArr)
        // With swiping off, the page changes only through setCurrentItem from the tab clicks
        // below.
        viewPager.isUserInputEnabled = false
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager.adapter = gamePlayPagerAdapter
        gamePlayPagerAdapter.notifyDataSetChanged()
        if (helpBaseBean?.linkArr?.size ?: 0 > 1) {
            helpBaseBean?.linkArr?.get(0)?.isSel = true
            tabRv!!.visibility = View.VISIBLE
            tabRv!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Turning off prefetch
            // and caching 2 item views keeps nearby pages built without creating extra ones ahead
            // of time.
            viewPager.offscreenPageLimit = 2
            if (viewPager.childCount > 0) {
                val recyclerView = viewPager.getChildAt(0) as RecyclerView
                val layoutManager = recyclerView.layoutManager!!
                layoutManager.isItemPrefetchEnabled = false
                recyclerView.setItemViewCacheSize(2)
            }

            // Binds each tab from its entry; the divider depends on the index, so the first tab is
            // drawn differently from the others.
            val assistantTabAdapter = BaseQuickAdapter<AssistantHelpBaseBean.AssistantHelpBean>(R.layout.fragment_app_cloud_game_play_assistant_tab_item, requireContext()) { i, item, helper->
                val rootview = helper
                    .rootView
                rootview?.let { view->
                    helper
                        .setText(R.id.assistant_tab_title, item.title)
                        .setGone(R.id.assistant_tab_sel, item.isSel)
                        .setGone(R.id.divide_view, i != 0)
                        .setTextColor(
                            R.id.assistant_tab_title,
                            if (item.isSel) {
                                UIHelper.getColor(R.color.gu_skin_color_317)
                            } else {
                                UIHelper.getColor(R.color.gu_skin_color_317)
                            },
                        )
                    view
                        .setOnClickListener{
                            // A tap clears every flag, marks this entry, jumps straight to page i,
                            // and redraws all tabs so exactly one shows as selected.
                            helpBaseBean?.linkArr?.forEach { assistHelpBean ->
                                assistHelpBean.isSel = false
                            }
                            item
                                .isSel = true
                            viewPager.setCurrentItem(
                                i,
                                false,
                            )
                            tabRv?.adapter?.notifyDataSetChanged()
                            if (mOnListener != null) {
                            }
                        }
                }
                rootview
            }
            // The tab adapter gets the same list as the pager, so tab index i always matches page
            // i.
            helpBaseBean
                ?.linkArr
                .let { item->
                    item?.let { bean->
                        assistantTabAdapter
                            .setItemData(bean)

                    }
                }

            tabRv!!.adapter = assistantTabAdapter
            assistantTabAdapter.notifyDataSetChanged()
        }else {
            // With a single entry, no tab adapter is set and the strip stays hidden.
            tabRv!!.visibility = View.GONE
        }
    }

    protected fun onPageVisible() {
        val view: View = VH().getView(R.id.assist_layout)
        // Slides the panel in from one view-width to the right over 100 ms.
        animate(view, true, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whichever pages were shown.
        APMidasPayAPI.H5Release()
    }

    private fun setupWebView() {
        var layoutParams = baseView!!.layoutParams as ConstraintLayout.LayoutParams
        baseView!!.layoutParams = layoutParams
    }

    /**
     * Every method has an empty default body, so a host overrides only the events it uses.
     */
    interface OnListener {
        fun onImageDownloaded(imageFile: File?) {}

        fun onCopiedTextGot(copiedText: String?) {}

        fun onHideAssistantAreaClick() {}

        fun onAssistantPinClick(pined: Boolean) {}

        fun onAssistantTabClick(action: String?, extra: String?, extra2: String?) {}

        fun onAssistantTabShow(action: String?, extra: String?, extra2: String?) {}

        fun openUrl(link: String) {}

        fun trackAssist(gameId: Long, actionId: Long, extraInfo: String, extraInfo2: String, gameMatrixId: String) {}

        fun onClose() {}
    }

    /**
     * Offsets are relative to the view's own width: showing moves from 1 to 0 and hiding from 0 to
     * 1. The animation moves only the drawing, not the view's layout position. When hiding with
     * animateListen, the hide area is set once before the slide and again when it ends, and then
     * the host gets onHideAssistantAreaClick.
     */
    private fun animate(view: View?, show: Boolean, animateListen: Boolean) {
        val animation: Animation
        if (show) {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
            )
            animation.duration = 100
        } else {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
            )
            animation.duration = 100

            if (animateListen) {
                VH().setGone(R.id.assistant_hide_area, false)
                animation.setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            VH().setGone(R.id.assistant_hide_area, true)
                            if (mOnListener != null) {
                                mOnListener!!.onHideAssistantAreaClick()
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                            VH().setGone(R.id.assistant_hide_area, true)
                        }
                    },
                )
            }
        }
        view?.startAnimation(animation)
    }

    fun setOnListener(onListener: OnListener) {
        mOnListener = onListener
    }

    val isLocked: Boolean
        get() = mLocked


    override fun openGroupDetailFragment(bean: GroupParamBean) {
        try {
            if (context != null) {
                // Uses add rather than replace, so group pages stack on group_detail_layout above
                // whatever is already there.
                VH().setVisible(R.id.group_detail_layout, true)
                childFragmentManager.beginTransaction()
                    .add(R.id.group_detail_layout, DanmuGroupFragment.newInstance(bean))
                    .commit()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun openCommentFragment(bean: GroupParamBean) {
        try {
            if (context != null) {
                VH().setVisible(R.id.group_detail_layout, true)
                childFragmentManager.beginTransaction()
                    .add(R.id.group_detail_layout, DanmuCommentFragment.newInstance(bean)
                    ).commit()
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Removes only the newest child fragment, and only when it is a group or comment page. Other
     * child fragments, such as pager pages, stay in place.
     */
    override fun removeLastFragment() {
        try {
            if (context != null && childFragmentManager.fragments.size > 0) {
                val lastFragment = childFragmentManager.fragments.getOrNull(childFragmentManager.fragments.size - 1)
                if (lastFragment != null && (lastFragment is DanmuGroupFragment
                                || lastFragment is DanmuCommentFragment)
                ) {
                    childFragmentManager.beginTransaction().remove(lastFragment).commit()
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Passes the hidden change on to the topmost group or comment page, so it can react to the
     * panel being hidden or shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            if (context != null && childFragmentManager.fragments.size > 0) {
                val lastFragment = childFragmentManager.fragments.getOrNull(childFragmentManager.fragments.size - 1)
                if (lastFragment != null && (lastFragment is DanmuGroupFragment
                                || lastFragment is DanmuCommentFragment)
                ) {
                    lastFragment.onHiddenChanged(hidden)
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true unconditionally.
     */
    protected fun openMergeLayout(): Boolean {
        return true
    }
}
