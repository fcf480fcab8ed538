/*
 * Shows a list of games the user can book, with a horizontal category strip, a category dialog and
 * a keyword search, all feeding AppointCloudViewModel, whose live data drives the list, the empty
 * and error pages and each row's booking button. connectMVP wires the strip, the search box and
 * the more layout, then creates viewModel, attaches every observer and calls loadCategory last.
 * Tapping a booking button goes through a real-name certification check and then a child-account
 * check, and results cached in certNotRequired and subscribed skip both requests when known. While
 * searching is true the category strip is hidden and paging and refresh do nothing until an empty
 * search restores the category view.
 */
package com.tencent.mirora.fmodule.appointcloud

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.common.CommonListFragment
import com.tencent.gamermm.auth.account.AccountCertInfo
import com.tencent.gamermm.auth.account.AuthRemoteDataSource
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog
import app.core.AppNavigation
import app.api.GamerApi
import app.game.model.HomeBean
import app.game.model.NonageConfigBean
import app.feed.model.GameInfo
import app.booking.track.ReserveReporter
import d.g.d.u0.home.GameLibraryDialog
import gamer.common.util.ErrorHandlingSubscriber
import app.text.span.GamerViewHolder
import app.radar.ListItem
import ui.page.base.BaseTopBarActivity
import app.ui.list.adapter.ListAdapter
import ui.recycler.decoration.SpacingItemDecoration
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AppointCloudFragment : CommonListFragment<GameInfo>() {

    /**
     * Assigned in connectMVP. The category click handlers read it only when tapped, and the strip
     * has no items before categoriesLiveData delivers them, so it is set before any handler runs.
     */
    lateinit var viewModel: AppointCloudViewModel

    /**
     * True after a non-empty keyword search and false again after an empty search in search mode.
     * onLoadMore and onRefresh check it to skip paging.
     */
    private var searching = false
    private lateinit var categoryAdapter: app.ui.list.adapter.ListAdapter<HomeBean.CategoryBean, GamerViewHolder>
    /**
     * Three states: true when the last cert lookup found no certification needed, false when it is
     * needed, null before the lookup returns or after it failed. appointGame trusts the cache only
     * when this is true.
     */
    private var certNotRequired: Boolean? = null
    /**
     * Holds whether the account is a child account (isChildAccount), not a booking state. It stays
     * null until fetchSubscribeState succeeds, which happens only after certNotRequired becomes
     * true.
     */
    private var subscribed: Boolean? = null

    /**
     * The getter builds a new map on each access. Every row uses view type 0 with the single game
     * item layout.
     */
    override val itemTypeMap: MutableMap<Int, Int>
        get() = mutableMapOf(0 to R.layout.item_appointcloud_game)

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_appointcloud
    }

    override fun setupContentView() {
        super.setupContentView()
        // Pull-to-refresh is off here, so onRefresh runs only if something else starts a refresh.
        setRefreshEnabled(false)

        val activity = activity
        // The top bar is restyled only when the host is a BaseTopBarActivity; any other host keeps
        // its own bar. bottom_line may be missing from the parent, hence the safe call.
        if (activity is BaseTopBarActivity) {
            activity.appBarLayout.setBackgroundResource(R.mipmap.app_main_icon_topbg)
            val parent = activity.appBarLayout.parent as ViewGroup
            parent.setBackgroundColor(Color.WHITE)
            val bottomLine = parent.findViewById<View>(R.id.bottom_line)
            bottomLine?.visibility = View.GONE
        }

        // Started early so that a later tap on a booking button can usually use the cached results
        // instead of waiting on two requests.
        loadCertInfo()

        ReserveReporter.reportReservePageView(1)
    }

    private fun loadCertInfo() {
        AuthRemoteDataSource.create().accountCertInfo
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<AccountCertInfo?>() {
                override fun onNext(certInfo: AccountCertInfo?) {
                    val certUrl = certInfo?.getCertUrlIfRequire()
                    val ruleFamily = certInfo?.ruleFamily
                    // Certification counts as required only when a cert URL is present and the
                    // rule family, lowercased, contains xg_smrz. A null certInfo gives a null URL,
                    // so certification is not required and certNotRequired becomes true.
                    val isCertRequired = !TextUtils.isEmpty(certUrl) && ruleFamily != null && ruleFamily.toLowerCase().contains("xg_smrz")
                    certNotRequired = !(isCertRequired && certUrl != null)

                    // The minor-account state is only cached once real-name certification is settled
                    if (certNotRequired == true) {
                        fetchSubscribeState()
                    }
                }

                override fun onErrorHappen(error: HttpRespError?) {
                    // Clearing to null makes appointGame skip the cache and query again on the
                    // next tap.
                    certNotRequired = null
                }
            })
    }

    private fun fetchSubscribeState() {
        GamerApi.getInstance().newReq().getIsChildrenLock()
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert<NonageConfigBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<NonageConfigBean?>() {
                override fun onNext(configBean: NonageConfigBean?) {
                    // A null bean counts as not a child account, so subscribed becomes false, not
                    // null.
                    subscribed = configBean != null && configBean.isChildAccount
                }

                override fun onErrorHappen(error: HttpRespError?) {
                    subscribed = null
                }
            })
    }

    override fun bindItem(helper: GamerViewHolder, item: GameInfo?, position: Int, viewType: Int) {
        // Rows with no item keep whatever the recycled view last showed.
        item ?: return

        val context = helper.itemView.context
        val game = item.gameStore

        helper.loadImageWithPlaceholder(context, R.id.appointcloud_game_icon, game.szGameIcon, 30)
            .setText(R.id.appointcloud_game_name, game.szGameName)
            .setText(R.id.appointcloud_game_tags, formatTags(game.szGameTags))

        // iSubscribed == 1 is the only value that shows the booked look; every other value shows
        // the bookable look.
        bindAppointButton(helper, item.iSubscribed == 1)

        val appointBtn = helper.getView<TextView>(R.id.appointcloud_btn_appoint)
        appointBtn.setOnClickListener {
            // The reported id comes from item.iGameID, while the booking flow below uses
            // item.gameStore.iGameID.
            ReserveReporter.reportReservePageClick(
                1,
                item.iGameID.toString()
            )
            appointGame(item.gameStore.iGameID.toString())
        }

        // Tapping anywhere else on the row opens the detail page scrolled to the top, passing the
        // item's type and end along with the game id.
        helper.itemView.setOnClickListener {
            Router.build(
                AppNavigation.getUrlApi().openGameDetailScrollTop(
                    game.iGameID, item.type, item.end, true
                )
            ).go(context)
        }
    }

    /**
     * Decides what a booking tap leads to: the real-name dialog, the minor-time dialog, or the
     * game detail page directly.
     */
    private fun appointGame(gameId: String) {
        // Use the cached state when both checks are already known, otherwise query again
        if (certNotRequired == true && subscribed != null) {
            // With a cached child account the minor tip dialog comes first; its main button then
            // opens the detail page.
            if (subscribed == true) {
                showMinorTipDialog(gameId)
            } else {
                openGameDetail(gameId)
            }
            return
        }

        // This fallback path applies the same certification test as loadCertInfo but does not
        // write to certNotRequired or subscribed, so each tap that reaches it sends new requests.
        AuthRemoteDataSource.create().accountCertInfo
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<AccountCertInfo?>() {
                override fun onNext(certInfo: AccountCertInfo?) {
                    val certUrl = certInfo?.getCertUrlIfRequire()
                    val ruleFamily = certInfo?.ruleFamily
                    val isCertRequired = !TextUtils.isEmpty(certUrl) && ruleFamily != null && ruleFamily.toLowerCase().contains("xg_smrz")

                    if (isCertRequired && certUrl != null) {
                        showRealNameDialog(certUrl)
                    } else {
                        checkMinorAppointment(gameId)
                    }
                }

                override fun onErrorHappen(error: HttpRespError?) {
                    // A failed cert lookup does not block booking; it moves straight on to the
                    // child-account check.
                    checkMinorAppointment(gameId)
                }
            })
    }

    /**
     * Uncached form of the child-account check. Any failure falls back to opening the detail page,
     * so the user is never stuck without a result.
     */
    private fun checkMinorAppointment(gameId: String) {
        GamerApi.getInstance().newReq().getIsChildrenLock()
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert<NonageConfigBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<NonageConfigBean?>() {
                override fun onNext(configBean: NonageConfigBean?) {
                    if (configBean != null && configBean.isChildAccount) {
                        showMinorTipDialog(gameId)
                    } else {
                        openGameDetail(gameId)
                    }
                }

                override fun onErrorHappen(error: HttpRespError?) {
                    openGameDetail(gameId)
                }
            })
    }

    /**
     * Turns pipe-separated tags into slash-separated text, for example "RPG|Action|Online" becomes
     * "RPG/Action/Online". Null or empty input gives an empty string, which also guards the !!
     * below.
     */
    private fun formatTags(szGameTags: String?): String {
        if (TextUtils.isEmpty(szGameTags)) return ""
        return szGameTags!!.split("|").joinToString("/")
    }

    private fun openGameDetail(gameId: String) {
        // gameId must be numeric; toLong throws NumberFormatException for any other text.
        Router.build(AppNavigation.getUrlApi().getGameDetailUrl(gameId.toLong()))
            .go(context)
    }

    override fun connectMVP() {
        super.connectMVP()

        // These three only attach views and listeners. Their handlers read viewModel later, after
        // it is assigned below.
        initCategoryList()
        initSearch()
        initMoreLayout()

        viewModel = createViewModel(AppointCloudViewModel::class.java)

        viewModel.categoriesLiveData.observe(this, Observer { categoryBeans ->
            categories.clear()
            categories.addAll(categoryBeans)
            categoryAdapter.notifyDataSetChanged()
        })

        viewModel.loadLiveData.observe(this, Observer { result ->
            val gameInfos = result.bean as? MutableList<ListItem<GameInfo>>
            if (gameInfos != null) {
                // Neither first load nor refresh means this is a load-more page, so the loading
                // footer is stopped and emptiness is judged on the adapter's whole item list, not
                // on this page alone.
                if (!result.isFirst && !result.isRefrensh) {
                    setItems(gameInfos)
                    stopLoadMore()
                    if (adapter?.items?.isEmpty() == true) {
                        showPageEmpty("暂无数据")
                    }
                } else {
                    replaceData(gameInfos)
                    if (gameInfos.isEmpty()) {
                        showPageEmpty("暂无数据")
                    }
                }
                setNoMoreData(result.loadMoreEnd)
            } else {
                // Errors show the full error page only on a first load or refresh. A failed
                // load-more just stops the footer and keeps the rows already shown.
                if (result.isError && (result.isFirst || result.isRefrensh)) {
                    showPageError()
                }
                if (result.isError && !result.isFirst && !result.isRefrensh) {
                    stopLoadMore()
                }
            }
        })

        viewModel.pageLiveData.observe(this, Observer { pair ->
            updateAppointButton(pair.first, pair.second)
        })

        viewModel.searchLiveData.observe(this, Observer { result ->
            val gameInfos = result.bean as? MutableList<ListItem<GameInfo>>
            if (gameInfos != null) {
                // Search results always replace the list because search has no paging.
                replaceData(gameInfos)
                if (gameInfos.isEmpty()) {
                    showPageEmpty("暂无数据")
                }
            } else if (result.isError) {
                showPageError()
            }
        })

        viewModel.loadCategory()
    }

    /**
     * Shared by the strip adapter, the strip click handler, onLoadMore and onRefresh; the selected
     * entry here decides which tag those calls load.
     */
    private val categories = mutableListOf<HomeBean.CategoryBean>()

    private fun initCategoryList() {
        val rv = VH().getView<RecyclerView>(R.id.appointcloud_category_rv)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        categoryAdapter = object : app.ui.list.adapter.ListAdapter<HomeBean.CategoryBean, GamerViewHolder>(R.layout.item_library_category_item) {
            override fun convert(helper: GamerViewHolder, item: HomeBean.CategoryBean) {
                helper.setText(R.id.category_name, item.szCategoryName)
                if (item.isSelect) {
                    helper.rootView().setBackgroundResource(R.drawable.app_library_type_sel)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_614)
                    // An id of -1 marks the "all" entry, which uses a bundled drawable; other
                    // entries load their remote icon and keep the old image when it is absent.
                    if (item.iCategoryID == -1) {
                        helper.setImageResource(R.id.category_icon_iv, R.drawable.app_appoint_cloud_category_all_sel)
                    } else {
                        val appCat = item.app_category
                        if (appCat != null) {
                            val activeIcon = appCat.active_icon
                            if (activeIcon != null) {
                                helper.loadImageDefault(mContext, R.id.category_icon_iv, activeIcon)
                            }
                        }
                    }
                } else {
                    helper.rootView().setBackgroundResource(R.drawable.app_library_type_normal)
                    helper.setTextColorRes(R.id.category_name, R.color.gu_color_613)
                    if (item.iCategoryID == -1) {
                        helper.setImageResource(R.id.category_icon_iv, R.drawable.app_appoint_cloud_category_all_normal)
                    } else {
                        val appCat = item.app_category
                        if (appCat != null) {
                            val icon = appCat.icon
                            if (icon != null) {
                                helper.loadImageDefault(mContext, R.id.category_icon_iv, icon)
                            }
                        }
                    }
                }

                // Selection is exclusive: every category is cleared before the tapped one is
                // marked, then the whole strip is redrawn.
                helper.rootView().setOnClickListener {
                    for (categoryBean in categories) {
                        categoryBean.isSelect = false
                    }
                    item.isSelect = true

                    rv.adapter?.notifyDataSetChanged()

                    // The "all" entry loads with an empty tag; other entries use their name as the
                    // tag. The second argument, true, is also used for search reset and dialog
                    // selection.
                    val tag = if (item.iCategoryID == -1) "" else item.szCategoryName
                    viewModel.loadGames(tag, true)
                }
            }
        }
        categoryAdapter.setNewData(categories)
        rv.adapter = categoryAdapter

        val gutterPx = DisplayUtil.DP2PX(4f)
        // Adds a 4 dp gap between strip items.
        rv.addItemDecoration(SpacingItemDecoration(1, gutterPx))
    }

    private fun initMoreLayout() {
        VH().setOnClickListener(R.id.more_layout, View.OnClickListener {
            val categoryList = viewModel.categoryList
            // Does nothing until the view model has a category list, so the dialog never opens
            // empty.
            if (categoryList.size <= 0) return@OnClickListener

            val dialog = GameLibraryDialog()
            dialog.categories = viewModel.categoryList
            dialog.onCategorySelected = { categoryBean ->
                for (cat in viewModel.categoryList) {
                    cat.isSelect = false
                }
                categoryBean.isSelect = true

                // Mirror the selection in the horizontal category strip and scroll to it
                val rv = VH().getView<RecyclerView>(R.id.appointcloud_category_rv)
                val adapter = rv.adapter as? app.ui.list.adapter.ListAdapter<*, *>
                var position = 0
                adapter?.data?.forEachIndexed { i, it ->
                    val bean = it as HomeBean.CategoryBean
                    // Matches by iCategoryID rather than by object, so the strip follows the
                    // dialog's choice even if the adapter holds other instances. If nothing
                    // matches, position stays 0 and the strip scrolls to the start.
                    if (bean.iCategoryID == categoryBean.iCategoryID) {
                        bean.isSelect = true
                        position = i
                    } else {
                        bean.isSelect = false
                    }
                }
                rv.adapter?.notifyDataSetChanged()
                rv.scrollToPosition(position)

                val tag = if (categoryBean.iCategoryID == -1) "" else categoryBean.szCategoryName
                viewModel.loadGames(tag, true)
            }
            // Shown in the child fragment manager, so the dialog is tied to this fragment's
            // lifecycle.
            dialog.show(childFragmentManager, "categoryList")
        })
    }

    private fun initSearch() {
        val searchEdit = VH().getView<EditText>(R.id.appointcloud_search_edit)
        val searchBtn = VH().getView<View>(R.id.appointcloud_search_btn)
        val categoryRv = VH().getView<RecyclerView>(R.id.appointcloud_category_rv)

        searchBtn.setOnClickListener {
            val keyword = searchEdit.text.toString().trim()
            if (TextUtils.isEmpty(keyword)) {
                // An empty keyword only matters in search mode: it leaves search, brings back the
                // strip and the more button, and reloads all games. Outside search mode an empty
                // tap does nothing.
                if (searching) {
                    searching = false
                    categoryRv.visibility = View.VISIBLE
                    VH().setVisible(R.id.more_layout, true)
                    viewModel.loadGames("", true)
                }
                return@setOnClickListener
            }

            searching = true
            // Category controls are hidden during search because the results ignore the selected
            // category.
            categoryRv.visibility = View.GONE
            VH().setVisible(R.id.more_layout, false)

            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(searchEdit.windowToken, 0)

            viewModel.searchGames(keyword)
        }
    }

    override fun initData() {
        (activity as? AppCompatActivity)?.title = "选择预约游戏"
    }

    /**
     * Redraws only a row that is currently laid out; when findViewHolderForAdapterPosition returns
     * null the row is left unchanged. Colours and drawables match bindAppointButton.
     */
    private fun updateAppointButton(position: Int, subscribe: Boolean) {
        val recyclerView = VH().getView<RecyclerView>(R.id.id_rv_list)
        val vh = recyclerView.findViewHolderForAdapterPosition(position) ?: return
        val btn = vh.itemView.findViewById<TextView>(R.id.appointcloud_btn_appoint)
        if (btn == null) return
        // Shows the appointed or not-appointed look, matching bindAppointButton.
        if (subscribe) {
            btn.text = "已预约"
            btn.setBackgroundResource(R.drawable.bg_appointcloud_tab_normal)
            btn.setTextColor(0xFF606060.toInt())
        } else {
            btn.text = "预约"
            btn.setBackgroundResource(R.drawable.bg_appointcloud_btn_appoint)
            btn.setTextColor(0xFF222222.toInt())
        }
    }

    /**
     * Sets the booked or bookable look from the item's subscription flag each time a row is bound.
     */
    private fun bindAppointButton(helper: GamerViewHolder, subscribe: Boolean) {
        val appointBtn = helper.getView<TextView>(R.id.appointcloud_btn_appoint)
        if (subscribe) {
            appointBtn.text = "已预约"
            appointBtn.setBackgroundResource(R.drawable.bg_appointcloud_tab_normal)
            appointBtn.setTextColor(0xFF606060.toInt())
        } else {
            appointBtn.text = "预约"
            appointBtn.setBackgroundResource(R.drawable.bg_appointcloud_btn_appoint)
            appointBtn.setTextColor(0xFF222222.toInt())
        }
    }

    override fun onLoadMore() {
        // Search results come in one batch, so load-more ends at once and the footer is marked as
        // having no more data.
        if (searching) {
            stopLoadMore()
            setNoMoreData(true)
            return
        }

        val selectedCategory = categories.firstOrNull { it.isSelect }
        // No selected category, or the "all" entry with id -1, means an empty tag. A null category
        // name also becomes empty through the elvis below.
        val tag = if (selectedCategory == null || selectedCategory.iCategoryID == -1) "" else selectedCategory.szCategoryName
        viewModel.loadGames(tag ?: "")
    }

    override fun onRefresh() {
        if (searching) {
            // While searching, a refresh finishes at once and keeps the current results on screen.
            smartRefreshLayout.finishRefresh(true)
            return
        }

        val selectedCategory = categories.firstOrNull { it.isSelect }
        val tag = if (selectedCategory == null || selectedCategory.iCategoryID == -1) "" else selectedCategory.szCategoryName
        // Uses the same tag rule as onLoadMore but passes refresh = true.
        viewModel.loadGames(tag ?: "", refresh = true)
    }

    private fun showRealNameDialog(certUrl: String) {
        GamerCommonDialog.GamerCommonDialogBuilder(requireActivity())
            .setTitle("实名制认证")
            .setContentText("为呵护未成年人的健康成长～请尽快完成星海云游实名认证鉴权，获得更多时长&权益～")
            .setMainButton("立即认证") { dialog, _ ->
                dialog.dismiss()
                // Opens the certification URL as a web page; the booking that started this dialog
                // is not resumed afterwards.
                Router.build(AppNavigation.getUrlApi().openWebPage(certUrl, "实名认证", true))
                    .go(activity)
            }
            .setSubButton("下次再说") { dialog, _ -> dialog.dismiss() }
            .build()
            .show()
    }


    /**
     * Shown only to child accounts. Its main button continues to the game detail page and its
     * second button just closes the dialog.
     */
    private fun showMinorTipDialog(gameId: String) {
        GamerCommonDialog.GamerCommonDialogBuilder(requireActivity())
            .setTitle("温馨提示")
            .setContentText("未成年人仅可在国家规定的合规时段内体验云游戏。如果你预约了非合规时间，即使预约成功，到时间后也无法进入游戏。请务必在以下时段内选择预约时间：\n1、可预约日：周五、周六、周日、法定节假日\n2、可预约时段：当日 20:00 – 21:00\n3、单日时长上限：1 小时\n4、其余时间不开放云游戏服务")
            .setMainButton("我知道了，去预约") { dialog, _ ->
                dialog.dismiss()
                openGameDetail(gameId)
            }
            .setSubButton("取消") { dialog, _ -> dialog.dismiss() }
            .build()
            .show()
    }

    companion object {
        /**
         * Takes no arguments; the page gets everything it needs from its view model and services.
         */
        fun newInstance(): AppointCloudFragment {
            return AppointCloudFragment()
        }
    }
}
