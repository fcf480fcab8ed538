/*
 * Shows a vertically paged list of mini-game detail screens, with one child fragment per app id.
 * connectMVP observes the view model's listLiveData, switches the page state to loading and
 * requests the first page with the given id, while setupContentView builds the pager, its adapter
 * and a page-change callback. Near the end of the list the callback asks for the next page, and
 * each result is appended to the adapter, or replaces its contents on refresh. The callback also
 * turns the card radius off and on for the detail fragments as the user drags and lands on pages.
 */
package com.tencent.mirora.home.minigame.detail

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.mvvm.BaseMvpFragment
import app.core.main.home.minigame.detail.MiniGameIdArg
import d.g.d.u0.b0.widget.VideoPagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.gamermm.ui.page.PageState

class MiniGameDetailBaseFragment : BaseMvpFragment<MiniGameDetailViewModel>() {


    lateinit var adapter: VideoPagerAdapter<String>
    lateinit var viewPager2: ViewPager2

    var lastItemId:Long = 0

    private var miniGameId = ""

    companion object {
        /**
         * The id travels in the fragment arguments so that initParam can read it back; a missing
         * argument becomes an empty string.
         */
        fun newInstance(miniGameId: String): MiniGameDetailBaseFragment {
            val bundle = Bundle()
            bundle.putString(MiniGameIdArg.miniGameIdKey, miniGameId)
            return MiniGameDetailBaseFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initParam() {
        super.initParam()
        miniGameId=arguments?.getString(MiniGameIdArg.miniGameIdKey) ?: ""
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_minigame_detail_base
    }

    override fun connectMVP() {
        super.connectMVP()

        // adapter is lateinit and is assigned in setupContentView, so it must exist before the
        // first result arrives here.
        viewModel.listLiveData.observe(this, Observer { c ->
            if (!c.isError) {
                if (c.isRefrensh) {
                    adapter.clearItems()
                    showPageNormalDelay(300)
                }

                (c.bean as? MutableList<String>)?.let {
                    adapter.addItems(it)
                    adapter.notifyDataSetChanged()
                }

            } else {
                providePageStateManager()?.switchState(PageState.NetworkError)
            }
        })
        providePageStateManager()?.switchState(PageState.Loading)
        viewModel.loadList(miniGameId,true)

    }


    fun setBaseLayoutColor(position:Int,color:Int) {
        VH().setBackgroundColor(R.id.base_game_layout,color)
    }

    override fun setupContentView() {
        val backBtn = VH().getView<View>(R.id.back_iv)
        var layoutParams = backBtn.layoutParams

        if(layoutParams is ConstraintLayout.LayoutParams){
            layoutParams.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(backBtn.context)+ DisplayUtil.dip2px(backBtn.context, 10.0f)
        }

        // Assigning the params back makes the view pick up the changed top margin.
        backBtn.layoutParams = backBtn.layoutParams
        VH().setOnClickListener(R.id.back_iv){
            activity?.finish()
        }

        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        VH().getView<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)

        viewPager2=VH().getView(R.id.viewpage2)

        adapter = VideoPagerAdapter(this) { position, url ->
            lastItemId=0
            MiniGameDetailFragment.newInstance(url?:"",position)
        }

        // currentPosition is updated only when a drag starts, so onPageSelected compares the newly
        // selected page with the page the drag began on.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            var currentPosition: Int = 0


            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // At the start of a drag the current page and its neighbours lose their card
                // radius; the previous page is skipped at position 0.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    currentPosition = viewPager2.currentItem

                    (adapter.findFragment(currentPosition + 1,childFragmentManager) as? MiniGameDetailFragment)?.updateCardRadius(false)
                    (adapter.findFragment(currentPosition,childFragmentManager) as? MiniGameDetailFragment)?.updateCardRadius(false)
                    if (currentPosition > 0) {
                        (adapter.findFragment(currentPosition-1,childFragmentManager) as? MiniGameDetailFragment)?.updateCardRadius(false)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                if(positionOffset>0){
                    if(positionOffset>0){
                        (adapter.findFragment(position,childFragmentManager) as? MiniGameDetailFragment)?.notifyParentFragment()
                    }
                }else if(positionOffset>0){
                    (adapter.findFragment(position-1,childFragmentManager) as? MiniGameDetailFragment)?.notifyParentFragment()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 10 items, selecting position 8 or 9 requests the next page; lists of two or
                // fewer items never trigger this. loadList(null) leaves refresh false, so pageNum
                // advances.
                if (position >= adapter.itemCount - 2&&adapter.itemCount>2) {
                    //加载下一页
                    viewModel.loadList(null)
                }

                if (currentPosition != position) {
                    (adapter.findFragment(currentPosition,childFragmentManager) as? MiniGameDetailFragment)?.updateCardRadius(false)

                }

                (adapter.findFragment(position,childFragmentManager) as? MiniGameDetailFragment)?.updateCardRadius(true)
            }
        })

        // One offscreen page on each side, no prefetch and a view cache of one keep few detail
        // fragments alive at once. The pager's first child is its internal RecyclerView, hence the
        // childCount check.
        viewPager2.offscreenPageLimit = 1
        if (viewPager2.childCount > 0) {
            (viewPager2.getChildAt(0) as? RecyclerView)?.let {
                it.layoutManager?.isItemPrefetchEnabled = false
                it.setItemViewCacheSize(1)
            }

        }

        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL

        viewPager2.adapter = adapter

    }

}
