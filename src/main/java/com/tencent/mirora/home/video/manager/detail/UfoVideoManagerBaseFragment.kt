/*
 * Shows a list of video beans as horizontally swiped pages, each page a
 * UfoVideoManagerLandFragment built by VideoPagerAdapter. The arguments packed by newInstance
 * carry the list and a start index. setupContentView reads them and closes the activity when the
 * list is missing or empty, then binds the pager, the toolbar and the prev/next buttons. A
 * page-change callback pauses the page a drag left, starts playback on the selected page and
 * refreshes the buttons. Fragment pause and resume are passed on to the page currently shown,
 * after the navigation bar color is set.
 */
package com.tencent.mirora.home.video.manager.detail

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.ViewIds
import app.base.mvvm.MovePositionFragment
import app.videomanager.report.HighlightReporter
import d.g.d.u0.b0.widget.VideoPagerAdapter
import com.tencent.mirora.R
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.mirora.model.bean.VideoManagerBean

class UfoVideoManagerBaseFragment : MovePositionFragment(),View.OnClickListener {

    private var position = 0
    var videos: ArrayList<VideoManagerBean>? = null
        private set
    private var showToolbar: Boolean = false
    lateinit var adapter: VideoPagerAdapter<VideoManagerBean>
    lateinit var viewPager2: ViewPager2
    lateinit var viewModel: VideoLandDetailViewModel
    /**
     * Reads the pager directly, so it works only after setupContentView has assigned viewPager2.
     */
    val currentPosition: Int
        get() {
            return viewPager2.currentItem
        }

    override fun connectMVP() {
        viewModel = ViewModelProvider(this).get(VideoLandDetailViewModel::class.java)
        viewModel.videoUrlLiveData.observe(this) {
        }
    }

    override fun setupContentView() {
        super.setupContentView()
        val bundle = arguments
        if (bundle != null) {
            // These keys must match the ones written in newInstance; a missing or non-list
            // "videos" value leaves videos null.
            this.position = bundle.getInt("position", 0)
            this.videos = bundle.getSerializable("videos") as? ArrayList<VideoManagerBean>
        }
        // A null or empty list closes the host activity and returns before viewPager2 and adapter
        // are assigned.
        if (this.videos.isNullOrEmpty()) {
            activity?.finish()
            return
        }
        viewPager2 = VH().getView(R.id.viewpage2)
        // The factory numbers pages from one for display: index 0 of a 3-item list gets
        // currentPosition 1 and totalPosition 3.
        adapter = VideoPagerAdapter<VideoManagerBean>(this) { position, element ->
            element!!.currentPosition = position + 1
            element.totalPosition = videos?.size ?: 0
            UfoVideoManagerLandFragment.newInstance(element, position)
        }

        val toolbarNavigation = VH().getView<View>(R.id.toolbar_navigation_icon)
        val toolbarLayoutParams = toolbarNavigation.layoutParams as ConstraintLayout.LayoutParams
        toolbarLayoutParams.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(toolbarNavigation.context)
        toolbarNavigation.layoutParams = toolbarLayoutParams

        viewPager2.registerOnPageChangeCallback(object  : ViewPager2.OnPageChangeCallback(){
            // Set only on SCROLL_STATE_DRAGGING, so it holds the page a finger drag began on,
            // which onPageSelected pauses.
            private var dragStartPosition: Int = 0
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragStartPosition = viewPager2.currentItem
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // 滑动完成时执行
            override fun onPageSelected(position: Int) {
                // findFragment looks pages up in childFragmentManager by index; the safe cast and
                // call skip pause or start when no matching page fragment is found.
                super.onPageSelected(position)
                // 滑动到要暂定的视频页面就调用
                if (dragStartPosition != position) {
                    (adapter.findFragment(
                        dragStartPosition,
                        childFragmentManager
                    ) as? UfoVideoManagerLandFragment)?.pausePlayback()
                }
                (adapter.findFragment(position, childFragmentManager) as? UfoVideoManagerLandFragment)?.startPlayback()
                // Runs on every selection, whether it comes from a swipe or a button tap.
                updateNavButtons(position, videos?.size ?: 0)
                if ((videos?.size
                        ?: 0) > 1
                ) {
                    HighlightReporter.reportVideoPlay("2")
                }
            }
        })
        // Keeps one page built on each side of the current one.
        viewPager2.offscreenPageLimit = 1
        val child = requireView().findViewById<ViewPager2>(ViewIds.viewpage2)
        if (child.childCount > 0) {
            // ViewPager2 holds its pages in a RecyclerView as its first child; turning prefetch
            // off and setting the view cache to zero stops extra page views from being kept beyond
            // the offscreen limit.
            val recyclerView = viewPager2.getChildAt(0) as? RecyclerView
            recyclerView?.run {
                val layoutManager = layoutManager
                layoutManager?.isItemPrefetchEnabled = false
                setItemViewCacheSize(0)
            }
        }
        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager2.adapter = adapter
        // The non-null assertion rests on the empty check above.
        adapter.addItems(this.videos!!)
        adapter.notifyDataSetChanged()

        setToolbarIconVisible(true)
        // Set after the items are added so the start index has a page to land on; the buttons are
        // also updated directly here.
        viewPager2.currentItem = position
        updateNavButtons(position, videos?.size ?: 0)
        VH().setOnClickListener(R.id.toolbar_navigation_icon, this)
            .setOnClickListener(R.id.next_iv, this)
            .setOnClickListener(R.id.prev_iv, this)

    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_vmanager_video_base
    }

    override fun provideLoadingWidgetLayout(): Int {
        return R.layout.ui_videotab_widget_loading
    }

    override fun loadPageData() {

    }

    override fun enableLazyLoad(): Boolean {
        return true
    }

    override fun subPageMoveTo(position: Int) {

    }

    /**
     * The icon is visible only when both the argument and showToolbar are true.
     */
    fun setToolbarIconVisible(visible: Boolean) {
        VH().setVisible(
            R.id.toolbar_navigation_icon,
            (visible && showToolbar)
        )
    }

    fun updateNavButtons(position: Int, size: Int) {
        // Both buttons first get setGone(false). When there is more than one item, prev then gets
        // true when not on the first page, and next gets true when not on the last. For size 3:
        // position 0 marks only next, position 1 marks both, and position 2 marks only prev.
        VH().setGone(R.id.next_iv, false).setGone(R.id.prev_iv, false)
        if (size > 1) {
            if (position > 0) {
                VH().setGone(R.id.prev_iv, true)
            }
            if (position < (size - 1)) {
                VH().setGone(R.id.next_iv, true)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.next_iv -> {
                // The bounds checks make taps at either end do nothing; for example, next on index
                // 4 of 5 items.
                if (viewPager2.currentItem < adapter.itemCount - 1) {
                    viewPager2.currentItem = viewPager2.currentItem + 1
                }
            }

            R.id.prev_iv -> {
                if (viewPager2.currentItem > 0) {
                    viewPager2.currentItem = viewPager2.currentItem - 1
                }
            }

            R.id.toolbar_navigation_icon -> {
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes the pause on to the page currently showing, found by the pager's current index.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        // navigationBarColor is only available from Lollipop, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = -0x1
        }
        (adapter?.findFragment(
            viewPager2.currentItem,
            childFragmentManager
        ) as? UfoVideoManagerLandFragment)?.onFragmentPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window?.navigationBarColor = -0x1000000
        }
        // The current page is resumed only while isPageVisible reports this fragment as visible.
        if (isPageVisible()) {
            (adapter?.findFragment(
                viewPager2.currentItem,
                childFragmentManager
            ) as? UfoVideoManagerLandFragment)?.onFragmentResume()
        }
    }

    companion object {
        /**
         * Packs the list and start index under the keys setupContentView reads; a null list makes
         * the new fragment close its activity during setup.
         */
        fun newInstance(videos: ArrayList<VideoManagerBean>?, position: Int): UfoVideoManagerBaseFragment {
            return UfoVideoManagerBaseFragment().apply {
                val bundle = Bundle().apply {
                    putInt("position", position)
                    putSerializable("videos", videos)
                }
                arguments = bundle
            }
        }
    }
}
