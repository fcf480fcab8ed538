/*
 * Lists one account's fans in a paged, pull-to-refresh list and lets the user follow or unfollow
 * each fan. connectMVP hands the account to FansListViewModel and starts the first load; pages
 * return through loadLiveData into onFansListLoaded. Follow toggles go to the view model and come
 * back through followState as a position and followed flag, which patch the visible button in
 * place.
 */
package d.g.d.r0.fans

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.AppNavigation
import app.game.model.FollowInfo
import app.radar.ListItem
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.fmodule.fanslist.FansListViewModel
import com.tencent.mirora.home.common.CommonListFragment
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.ui.button.GUThemeButton
import d.g.d.u0.b0.page.PageResult

/**
 * @describe 粉丝列表页
 */
class FansListFragment : CommonListFragment<FollowInfo>() {

    /**
     * Account whose fans are shown; initData falls back to the signed-in account id when the
     * argument is absent.
     */
    private var targetQq: String = ""
    /**
     * Created in connectMVP; the click handlers bound in bindItem use it, so they rely on that
     * having run.
     */
    lateinit var viewModel: FansListViewModel

    companion object {
        /**
         * @param targetQQ 查看谁的粉丝列表, 默认展示自己的粉丝列表
         */
        fun newInstance(targetQQ: String): FansListFragment {
            return FansListFragment().apply {
                arguments = Bundle().apply {
                    putString("key_target_qq", targetQQ)
                }
            }
        }
    }

    override fun initData() {
        targetQq = arguments?.getString("key_target_qq") ?: GamerProvider.provideAuth().accountId
        (activity as? AppCompatActivity)?.title = "粉丝"
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(FansListViewModel::class.java)
        viewModel.setTargetQQ(targetQq)

        viewModel.loadLiveData.observe(this) { it: PageResult -> onFansListLoaded(it) }
        viewModel.followState.observe(this) { followStateChanged(it) }
        viewModel.loadData(true)
    }

    /**
     * A single view type 0 mapped to the fan row layout; a new map is built on each read.
     */
    override val itemTypeMap: Map<Int, Int>
        get() = mutableMapOf(0 to R.layout.item_fans_list)

    override fun onLoadMore() {
        viewModel.loadData()
    }

    override fun onRefresh() {
        viewModel.loadData(reload = true)
    }

    override fun bindItem(helper: GamerViewHolder, fan: FollowInfo?, position: Int, viewType: Int) {
        if (fan == null) return
        val context = helper.itemView.context

        helper.loadImageWithPlaceholder(
            context, R.id.fans_avatar,
            fan.userInfo?.baseInfo?.szHeaderUrl, DisplayUtil.DP2PX(8f)
        ).setText(R.id.fans_name, fan.userInfo?.baseInfo?.szNickName)

        // The level text is cleared when it is missing or not positive, so a recycled row does not
        // keep an earlier fan's level.
        fan.userInfo?.levelInfo?.iLevel?.takeIf { it > 0 }?.let { level ->
            helper.setText(R.id.fans_level, "Lv." + level)
        } ?: helper.setText(R.id.fans_level, "")

        bindFollowButton(helper, fan.isFollowed)
        // The position captured here is the one toggleFollow reports back through followState.
        helper.getView<GUThemeButton>(R.id.btn_fans_follow).setOnClickListener {
            onFollowClick(position, fan, it)
        }
        helper.itemView.setOnClickListener {
            onFanItemClick(fan, context, it)
        }
    }

    // 关注&取关
    private fun onFollowClick(position: Int, fan: FollowInfo, view: View) {
        viewModel.toggleFollow(position, fan)
    }

    // 点击粉丝条目跳转
    private fun onFanItemClick(fan: FollowInfo, context: Context, view: View) {
        val targetQQ = fan.iFollowerQQ
        Router.build(AppNavigation.getUrlApi().openUserHome(targetQQ ?: "", "FansListFragment")).go(context)
    }

    private fun onFansListLoaded(result: PageResult) {
        // A list bean is a page of items: a refresh replaces the list and shows the empty hint if
        // the page is empty, while a later page is appended and the load-more spinner stopped. Any
        // other bean matters only when isError is set, which shows the error page on refresh or
        // otherwise stops load-more.
        when (val data: Any? = result.bean) {
            is MutableList<*> -> {
                data as MutableList<ListItem<FollowInfo>>
                if (result.isRefrensh) {
                    replaceData(data)
                    if (data.isEmpty()) {
                        showPageEmpty("还没有粉丝\n去发布精彩内容吸引更多粉丝吧")
                    }
                } else {
                    setItems(data)
                    stopLoadMore()
                }
                setNoMoreData(result.loadMoreEnd)
            }

            else -> {
                if (result.isError && result.isRefrensh) showPageError()
                if (result.isError && !result.isRefrensh) stopLoadMore()
            }
        }
    }

    /**
     * @describe 关注状态变化
     */
    private fun followStateChanged(pair: Pair<Int, Boolean>) {
        updateFollowButton(pair.first, pair.second)
    }

    /**
     * @describe 更新关注按钮状态
     */
    private fun updateFollowButton(position: Int, followed: Boolean) {
        // Only rows on screen have a view holder, so for off-screen positions this returns without
        // any change.
        val holder = smartRefreshLayout.findViewById<RecyclerView>(R.id.id_rv_list)
            ?.findViewHolderForAdapterPosition(position)
        val btn = holder?.itemView?.findViewById<GUThemeButton>(R.id.btn_fans_follow) ?: return
        val text = if (followed) "已关注" else "关注ta"
        btn.text = text
        // Style 3 means followed and 4 means not followed, the same mapping bindFollowButton uses,
        // so the two must change together.
        btn.setButtonStyle(if (followed) 3 else 4)
    }

    /**
     * @describe 绑定关注按钮
     */
    private fun bindFollowButton(helper: GamerViewHolder, followed: Boolean) {
        val text = if (followed) "已关注" else "关注ta"
        helper.setText(R.id.btn_fans_follow, text)
            .setButtonStyle(R.id.btn_fans_follow, if (followed) 3 else 4)
    }

}
