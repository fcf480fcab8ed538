/*
 * Builds a paged list of items for a video management screen and publishes each page through
 * LiveData. loadDataType first resolves the game to show, fetching a type-content list once and
 * caching its first entry in currentGame, then hands off to loadData. loadData requests ten rows
 * per page, puts header items on page zero, inserts a date item whenever a row's formatted
 * creation day hasn't been seen yet, and posts a PageResult. switchGame reports a success or
 * failure code, and every request is registered through addSubscription.
 */
package com.tencent.mirora.home.video.manager

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import com.tencent.xfcg.biz.bean.SwitchRequestBean
import app.game.model.Type1041Bean
import app.base.mvvm.TabSwitchLiveData
import app.videomanager.report.VideoManagerItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import com.google.gson.reflect.TypeToken
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.model.bean.VideoManagerBaseBean
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import org.json.JSONObject
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

class VideoManagerViewModel : BaseViewModel2() {
    /**
     * Zero-based page index; loadData sets it before each request and steps it back on failure.
     */
    var pageNum = 0
    /**
     * Guards loadData against overlapping requests; set before the request and cleared in the
     * error callback and in the success callback when the body is non-null.
     */
    var loading = false
    /**
     * Cached game; once it holds a non-empty iGameID, loadDataType skips the type-content fetch.
     */
    var currentGame: Type1041Bean? = null
    private val loadLiveData = MutableLiveData<PageResult>()
    /**
     * Day strings that already have a date item in the current list, so a day gets one date item
     * even when its rows span pages; cleared when page zero loads.
     */
    val createTimeSet = HashSet<String>()
    private val switchResultLiveData = MutableLiveData<Int>()

    fun clearBottomRedDot() {
        // Both callbacks are empty, so the outcome of the clear request isn't observed; the tab
        // event below is posted regardless.
        val disposable = RequestHelper.subscribe(req().clearNewGoodVideoList(Any()), {}, {})
        addSubscription(disposable)

        val tabEvent = TabSwitchLiveData.TabEvent.of(
            intArrayOf(),
            1,
            1
        )
        TabSwitchLiveData.getInstance().postValue(tabEvent)
    }

    fun getSwitchResultLiveData(): MutableLiveData<Int> {
        return switchResultLiveData
    }

    fun getLoadLiveData(): MutableLiveData<PageResult> {
        return loadLiveData
    }

    /**
     * Formats a millisecond time as a day string in the default time zone, so all times on the
     * same day give the same string, which createTimeSet keys on.
     */
    fun formatDate(time: Long): String? {
        val date = Date(time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     *加载数据
     * @param firstPage 是否是第一页
     * @param isRefresh 是否是refresh页面
     */
    fun loadData(firstPage: Boolean, isRefresh: Boolean, gameId: String) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) {
            //加载中
            return
        }
        loading = true
        // 既非第一页也非刷新时翻到下一页，否则从第一页开始
        pageNum = if (!firstPage && !isRefresh) pageNum + 1 else 0
        val observable = GamerApi.getInstance()
            .newReq()
            .getGameGoodVideoList(pageNum, 10, gameId)
            .map(ResponseConvert())
        val disposable = RequestHelper.subscribe(observable, { dataBean ->
                if (dataBean != null) {
                    loading = false
                    val data = ArrayList<VideoManagerItem>()
                    // Page zero starts a new list: the switch-state item and the total-count item
                    // go first, and the seen-day set is reset so days get date items again.
                    if (pageNum == 0) {
                        val vmRoleItem = VideoManagerItem(2)
                        val roleInfo = VideoManagerItem.RoleEntry(dataBean.gameSwitch)
                        vmRoleItem.roleInfo = roleInfo
                        data.add(vmRoleItem)
                        val vmCxItem = VideoManagerItem(3)
                        vmCxItem.payload = VideoManagerItem.ItemPayload(
                            dataBean.gameGoodVideoList?.total ?: 0
                        )
                        data.add(vmCxItem)
                        createTimeSet.clear()
                    }
                    // Substitutes an empty row list so the checks below see zero rows rather than
                    // null.
                    if (dataBean.gameGoodVideoList?.rows == null) {
                        val vmListBean = VideoManagerBaseBean.VideoManagerListBean()
                        vmListBean.rows = ArrayList()
                        dataBean.gameGoodVideoList = vmListBean
                    }
                    val length: Int = dataBean.gameGoodVideoList?.rows?.size ?: 0
                    // Only an empty first page gets item type 5; an empty later page adds nothing.
                    if (length == 0 && pageNum == 0) {
                        data.add(VideoManagerItem(5))
                    }
                    dataBean.gameGoodVideoList?.rows?.forEach {
                        val vmItem = VideoManagerItem(1)
                        vmItem.videoBean = it
                        val createTime = it.createTime
                        if (createTime > 0) {
                            // createTime is in seconds, hence the factor of 1000 for Date; a row
                            // with createTime of 0 or less keeps the createTimeString it came
                            // with.
                            it.createTimeString = formatDate(createTime * 1000)
                        }
                        // The date item goes just before the first row of its day, so rows from
                        // days A, A, B give date, row, row, date, row.
                        if (!createTimeSet.contains(it.createTimeString)) {
                            createTimeSet.add(it.createTimeString)
                            val vmDateItem =
                                VideoManagerItem(4)
                            vmDateItem.payload = VideoManagerItem.ItemPayload(it.createTimeString)
                            data.add(vmDateItem)
                        }
                        val clearTime = it.clearTime
                        if (clearTime > 0) {
                            // clearTime is also in seconds; leftTimeStr holds TimeUtil's day count
                            // as text.
                            it.leftTimeStr = TimeUtil.calcTimeLeftInDays(Date(clearTime * 1000)).toString()
                        }
                        data.add(vmItem)
                    }
                    // loadMore is true for every page after zero, so observers can tell an
                    // appended page from a fresh list.
                    loadLiveData.postValue(
                        PageResult(
                            bean = data,
                            loadMore = pageNum > 0,
                            isRefrensh = isRefresh,
                            isFirst = firstPage
                        )
                    )
                }
            }
            ) {
                loading = false
                // Undoes the increment so a retry asks for the same page; for example, a failed
                // page 3 leaves pageNum at 2.
                if (pageNum >= 1) {
                    --pageNum
                }
                loadLiveData.postValue(
                    PageResult(
                        loadMore = pageNum > 0,
                        isError = true,
                        isFirst = firstPage
                    )
                )
            }
        addSubscription(disposable)
    }

    /**
     * 加载游戏类型数据
     * @param firstPage 是否是第一页
     * @param isRefresh 是否是refresh页面
     */
    fun loadDataType(firstPage: Boolean, isRefresh: Boolean) {
        // Fetches the game list only when no game is cached or the cached id is empty.
        if (currentGame?.iGameID.isNullOrEmpty()) {
            val observable = GamerApi.getInstance()
                .newReq()
                .getTypeContent(1401)
                .map(ResponseConvert())
            val disposable1 = RequestHelper.subscribe(observable, { dataBean ->
                    val content = dataBean?.content
                    val rebate = JSONObject(content).getString("result")
                    val sType: Type =
                        object : TypeToken<List<Type1041Bean>>() {}.type
                    val games = JsonUtil.fromJson<List<Type1041Bean>>(rebate, sType)
                    // Only the first entry is used; a missing or empty list, or a first entry
                    // without an id, posts an error instead of loading.
                    val game = games?.getOrNull(0)
                    if (game?.iGameID?.isNotEmpty() == true) {
                        currentGame = game
                        loadData(firstPage, isRefresh, currentGame?.iGameID ?: "0")
                    } else {
                        loadLiveData.postValue(
                            PageResult(
                                isError = true,
                                isFirst = firstPage
                            )
                        )
                    }
                }
                ) {
                    // A failed request posts an error; pageNum is untouched because loadData never
                    // ran.
                    loadLiveData.postValue(
                        PageResult(
                            isError = true,
                            isFirst = firstPage
                        )
                    )
                }
            addSubscription(disposable1)
        } else {
            // With a cached game the call goes straight to the paged load.
            loadData(firstPage, isRefresh, currentGame?.iGameID ?: "0")
        }
    }

    /**
     * 设置精彩视频开关
     * @param gameId 游戏id
     * @param switchInt 开关状态
     */
    fun switchGame(gameId: Long, switchInt: Int) {
        val observable = req()
            .setUserGameSwitch(SwitchRequestBean(gameId, switchInt, 1))
            .map(ResponseConvert())
        // The response body isn't read; observers only get successCode or failureCode on
        // switchResultLiveData.
        val disposable = RequestHelper.subscribe(observable, {
                switchResultLiveData.postValue(successCode)
            }
            ) {
                switchResultLiveData.postValue(failureCode)
            }
        addSubscription(disposable)
    }

    companion object {
        private const val SUCCESS_CODE = 1
        private const val FAILURE_CODE = 2

        /**
         * Read-only access to the private codes, for comparing values from
         * getSwitchResultLiveData.
         */
        val successCode: Int
            get() = SUCCESS_CODE

        val failureCode: Int
            get() = FAILURE_CODE
    }
}
