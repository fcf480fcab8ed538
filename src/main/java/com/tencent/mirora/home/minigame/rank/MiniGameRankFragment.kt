/*
 * Shows a ranking screen made of three parts: a row of title cards, a ViewPager2 of detail
 * fragments (one per ranking), and a row of dot indicators. All three are built from one list of
 * collection cards. connectMVP observes the view model's load result and then starts the load. A
 * successful result fills the titles, the pager and the indicators from page_coll_list.collList,
 * and an error switches the page to the network-error state. Tapping a title moves the pager, and
 * each page change restyles the titles and swaps the indicator icons. Title restyling rereads the
 * card list from the view model's pageData, not from the list passed in.
 */
package com.tencent.mirora.home.minigame.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.mvvm.BaseMvpFragment
import app.core.game.common.feature.rank.RankDetailFragment
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.widget.VideoPagerAdapter
import app.game.model.GameCardInfo
import app.game.model.HomeCardResponse
import app.image.ImageLoader2
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.minigame.MiniGameUtil
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout
import com.tencent.gamermm.ui.page.PageState

class MiniGameRankFragment : BaseMvpFragment<MiniGameRankViewModel>() {
    companion object {
        fun newInstance(): MiniGameRankFragment {
            return MiniGameRankFragment()
        }
    }

    /**
     * Icon for the indicator of the current page; every other indicator uses normalIconRes.
     */
    private val selectedIconRes = R.drawable.app_minigame_rank_selected
    private var normalIconRes = R.drawable.app_minigame_rank_normal

    private val indicators: MutableList<ImageView> = mutableListOf()

    /**
     * The normal page is revealed after a 500 ms delay. A bean that is not a HomeCardResponse, or
     * a null collection list, leaves the screen empty without switching to any error state.
     */
    private fun handleRankResult(result: PageResult) {
        if (!result.isError) {
            showPageNormalDelay(500)
            val rankBean = result.bean as? HomeCardResponse
            rankBean?.let {
                val miniGameList = it.page_coll_list?.collList
                miniGameList?.let {
                    buildTitleItems(miniGameList)
                    bindDetailList(miniGameList)
                    buildIndicators(miniGameList)
                }
            }
        } else {
            providePageStateManager()?.switchState(PageState.NetworkError)
        }
    }

    /**
     * Restyles the titles at once and then scrolls the pager smoothly to the same index. The
     * page-change callback that follows restyles the titles again and also moves the indicators. A
     * null card title is reported as an empty string.
     */
    private fun onRankTitleClick(
        index: Int, miniGameRankBean: HomeCardResponse.CollCard, itemView: View
    ) {
        refreshTitleStyles(index)
        VH().getView<ViewPager2>(R.id.game_pager).setCurrentItem(index, true)
        MiniGameUtil.reportRecommendClick(null, miniGameRankBean.title ?: "")
    }


    private fun onBackClick(view: View) {
        activity?.finish()
    }

    override fun connectMVP() {
        super.connectMVP()
        // Every posted PageResult, success or error, goes to handleRankResult.
        viewModel.loadLiveData.observe(this) {
            handleRankResult(it)
        }
        viewModel.loadData()
    }

    private fun bindDetailList(list: List<HomeCardResponse.CollCard>) {

        // Each pager position i gets a new RankDetailFragment for list[i].id, so pages share their
        // indexes with the titles and indicators built from the same list.
        val attentionAdapter = VideoPagerAdapter<HomeCardResponse.CollCard>(this) { i, _ ->
            RankDetailFragment.newInstance(list[i].id)
        }

        val gamePager = VH().getView<ViewPager2>(R.id.game_pager)
        gamePager.adapter = attentionAdapter
        // Runs for both swipes and title taps; only the indicator at position gets the selected
        // icon.
        gamePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                refreshTitleStyles(position)

                indicators.forEachIndexed { i, imageView ->
                    imageView.setImageResource(if (position == i) selectedIconRes else normalIconRes)
                }
            }
        })
        // Items are added after the adapter is attached, and notifyDataSetChanged makes the pager
        // create the pages for them.
        attentionAdapter.addItems(list)
        attentionAdapter.notifyDataSetChanged()
    }

    /**
     * The selected title gets no padding and its card's getBgSelImg image; every other title gets
     * 2 dp right and bottom padding and getBgImg. Example: position 1 of three titles pads titles
     * 0 and 2. Returns early without a context or before pageData is set, which loadData does
     * before posting. getOrNull gives a null url when there are more titles than cards.
     */
    private fun refreshTitleStyles(position: Int) {
        val context = context ?: return
        val viewModel = this.viewModel
        val pageData = viewModel.pageData ?: return
        val collList = pageData.page_coll_list?.collList ?: return
        val padding = DisplayUtil.dip2px(context, 2f)
        val titleLayout = VH().getView<LinearLayout>(R.id.title_layout) ?: return
        for (i in 0 until titleLayout.childCount) {
            val childView = titleLayout.getChildAt(i) ?: continue
            val ivBg = childView.findViewById<ImageView>(R.id.rank_bg_iv)
            ivBg.setPadding(0, 0, if (i == position) 0 else padding, if (i == position) 0 else padding)
            val imgUrl: String? =
                if (i == position) collList.getOrNull(i)?.getBgSelImg() else collList.getOrNull(i)
                    ?.getBgImg()
            ImageLoader2.getInstance().loadWithOptions(
                context,
                ImageLoader2.ImageUrlBuilder(imgUrl).setFormat("webp").setQuality(0, 70),
                ivBg
            )
        }
    }

    fun buildTitleItems(miniGameRankList: List<HomeCardResponse.CollCard>) {
        val context = context ?: return
        val titleLayout = VH().getView<LinearLayout>(R.id.title_layout)
        titleLayout.removeAllViews()
        miniGameRankList.forEachIndexed { index, miniGameRankBean ->
            val titleItem =
                LayoutInflater.from(context).inflate(R.layout.fragment_minigame_rank_title_item, titleLayout, false)

            // 展示game_list
            miniGameRankBean.`object`?.let {
                // A null game list skips only the icons; the title is still added with its click
                // listener.
                val gameList = it.mini_game_list ?: return@let

                // The first three games fill the slots in reverse order, from icon3 down to icon1.
                // With 2 games or 1 game, the unused card slots are hidden. An empty list matches
                // no branch, so every slot keeps its layout default.
                when (gameList.size) {
                    in 3..Int.MAX_VALUE -> {
                        loadGameIcon(titleItem.findViewById(R.id.game_icon3), gameList[2])
                        loadGameIcon(titleItem.findViewById(R.id.game_icon2), gameList[1])
                        loadGameIcon(titleItem.findViewById(R.id.game_icon1), gameList[0])
                    }
                    2 -> {
                        titleItem.findViewById<View>(R.id.image_card3).visibility = View.GONE
                        loadGameIcon(titleItem.findViewById(R.id.game_icon2), gameList[1])
                        loadGameIcon(titleItem.findViewById(R.id.game_icon1), gameList[0])
                    }
                    1 -> {
                        titleItem.findViewById<View>(R.id.image_card2).visibility = View.GONE
                        titleItem.findViewById<View>(R.id.image_card3).visibility = View.GONE
                        loadGameIcon(titleItem.findViewById(R.id.game_icon1), gameList[0])
                    }
                }
            }

            titleItem.setOnClickListener {
                onRankTitleClick(index, miniGameRankBean, it)
            }
            titleLayout.addView(titleItem)
        }
        // Marks the first title as selected to match the pager's starting position 0.
        refreshTitleStyles(0)
    }

    private fun loadGameIcon(view: ImageView, gameInfo: GameCardInfo) {
        context?.let {
            ImageLoader2.getInstance().loadWithOptions(
                it,
                ImageLoader2.ImageUrlBuilder(gameInfo.logo).setFormat("webp").setQuality(0, 70),
                view
            )
        }
    }

    private fun buildIndicators(list: List<HomeCardResponse.CollCard>) {
        val count = list.size
        // Adds one dot per card with 2 dp side margins, and dot 0 starts selected like the pager.
        // Both indicators and the layout are appended to, not cleared.
        for (index in 0 until count) {
            val indicator = ImageView(context)
            indicator.scaleType = ImageView.ScaleType.CENTER_CROP

            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = DisplayUtil.dip2px(context, 2f)
            lp.rightMargin = DisplayUtil.dip2px(context, 2f)
            if (index == 0) {
                indicator.setImageResource(selectedIconRes)
            } else {
                indicator.setImageResource(normalIconRes)
            }
            indicators.add(indicator)
            VH().getView<LinearLayout>(R.id.indicator_layout).addView(indicator, lp)
        }
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_minigame_rank
    }

    override fun setupContentView() {
        val backView = VH().getView<View>(R.id.back_iv)
        backView.setOnClickListener { onBackClick(it) }

        (backView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Places the back button below the status bar, with 10 dp extra.
            it.topMargin = HomeCommonHeaderLayout.getStatusBarHeight(backView.context) + DisplayUtil.dip2px(backView.context, 10f)
        }
        // Assigning layoutParams back to the view requests a new layout, so the changed margin
        // takes effect.
        backView.layoutParams = backView.layoutParams
    }

}
