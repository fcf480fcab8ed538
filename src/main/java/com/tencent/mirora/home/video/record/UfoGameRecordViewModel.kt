/*
 * Loads a role's battle records into a list of date-header, record and empty-state items, asks the
 * server to build a highlight video for one record, and picks a default game from a content feed.
 * loadDefaultGame fills selectedGame from the first listed game, and loadData copies its srvType
 * into each record request, so until a game is set that field is sent as null. Results reach the
 * screen only through LiveData fields posted from request callbacks. The loading flag and
 * dateLabels outlive single calls: the flag blocks overlapping loads, and dateLabels stops a date
 * header from repeating across pages.
 */
package com.tencent.mirora.home.video.record

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import app.game.model.BattleRequestBean
import app.game.model.ContentResponse
import app.game.model.PageResult as PageResponse
import app.game.model.Type1041Bean
import d.g.d.u0.b0.page.BaseViewModel2
import app.gamer.core.ui.base.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import game.rolebinding.GameRecordItem
import app.ufo.attention.bean.RoleInfo
import com.google.gson.reflect.TypeToken
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.model.bean.GameRecordBean
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class UfoGameRecordViewModel: BaseViewModel2() {
    private var pageIndex = 0
    /**
     * Set true by loadData before it sends a request and reset in both callbacks; while it is
     * true, further loadData calls return at once.
     */
    var loading = false
    var selectedGame: Type1041Bean? = null

    val loadLiveData = MutableLiveData<PageResult>()
    /**
     * Day strings that already have a header in the current list; cleared on refresh or first
     * load, kept on load-more.
     */
    val dateLabels = HashSet<String>()

    //生成精彩对局视频状态监听
    val videoStatusLiveData = MutableLiveData<Int>()

    //选中游戏的监听
    val selectedGameLiveData = MutableLiveData<Type1041Bean>()

    /**
     * successState and failureState are the codes posted on videoStatusLiveData, exposed through
     * the getters for comparison; oneDayMillis is 86,400,000 ms, the gap formatDate expects
     * between the starts of today and yesterday.
     */
    companion object {
        //对局视频生成状态：成功
        private val successState = 3

        //对局视频生成状态：失败
        private val failureState = 4

        //一天毫秒数
        private val oneDayMillis = 24L * 60L * 60L * 1000L

        fun getSuccessState() = successState

        fun getFailureState() = failureState
    }

    /**
     * 生成精彩对局视频
     */
    fun generateVideo(gameID: Long, gopenID: String?, entry: GameRecordBean.VideoEntry?) {
        // Without an open ID or an entry nothing is sent and no status is posted.
        gopenID ?: return
        entry ?: return

        val gameVideoRequest = BattleRequestBean()
        gameVideoRequest.gameID = gameID
        gameVideoRequest.gopenID = gopenID
        // battleID is null when the entry carries no data, and the request is still sent.
        gameVideoRequest.battleID = entry.data?.battleID

        addSubscription(
            RequestHelper.subscribe(
                queryModel().newReq()
                    .generateBattleVideo(gameVideoRequest)
                    .map(ResponseConvert()),
                { t: PageResponse<GameRecordBean.VideoEntry>? ->
                    // 更新视频生成状态
                    entry.videoStatus = 1
                    // entry is changed in place, so any list item holding this same VideoEntry
                    // shows the new status when the list is redrawn.
                    videoStatusLiveData.postValue(successState)
                },
                { t: HttpRespError? ->
                    // 更新视频生成状态
                    entry.videoStatus = 3
                    videoStatusLiveData.postValue(failureState)
                }))
    }

    /**
     * 格式化日期
     */
    fun formatDate(time: String): String? {
        try {
            // The input is epoch seconds as a decimal string, multiplied by 1000 for Date; a
            // non-numeric string throws NumberFormatException and the method returns null.
            val d = Date(time.toLong() * 1000)
            val format = SimpleDateFormat("yyyy-MM-dd")
            val today = format.format(Date(System.currentTimeMillis()))
            val keyDate = format.format(d)
            // Both days are formatted and parsed back, which drops the time of day, so the
            // difference is whole days in ms: the same day gives 0 and returns "今天", the day
            // before gives 86,400,000 and returns "昨天", and any other day, future ones included,
            // falls through to yyyy-MM-dd.
            val sildeDay = format.parse(today).time - format.parse(keyDate).time
            if (sildeDay == 0L) return "今天"
            if (sildeDay == oneDayMillis) return "昨天"
            return TimeUtil.getStringFromDate(d, "yyyy-MM-dd")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    //加载对局记录
    fun loadData(isRefresh: Boolean, isLoadMore: Boolean, bean: RoleInfo) {
        if (loading) return
        loading = true

        val roleRequest = BattleRequestBean()
        // Missing or non-numeric IDs become 0, for example an iAreaID of "abc" gives areaID 0.
        roleRequest.areaID = bean.iAreaID?.toIntOrNull() ?: 0
        //游戏ID
        roleRequest.gameID = bean.iGameID?.toLongOrNull() ?: 0
        //游戏OpenId
        roleRequest.gopenID = bean.szGOpenID
        //服务器id
        roleRequest.serverID = bean.szPartitionID?.toIntOrNull() ?: 0

        roleRequest.srvType = selectedGame?.srvType

        pageIndex = if (isRefresh || isLoadMore) {
            0
        } else {
            pageIndex + 1
        }

        addSubscription(
            RequestHelper.subscribe(
                GamerApi.getInstance().newReq()
                    .getBattleRecordList(roleRequest)
                    .map(ResponseConvert()),
                { t: PageResponse<GameRecordBean.VideoEntry>? ->
                    loading = false
                    // Labels are kept across load-more pages, so a date already shown does not
                    // get a second header.
                    if (!isLoadMore) dateLabels.clear()
                    val items = ArrayList<GameRecordItem>()
                    if (t?.rows != null) {
                        // Each row adds its record item and, before it, a header when its day is
                        // new; rows from today, today and yesterday give header, record, record,
                        // header, record.
                        for (entry in t.rows) {
                            val time = entry.data?.gameTime
                            if (time != null) {
                                val timeFormat = formatDate(time)
                                entry.data?.createTimeString = timeFormat
                                // A null day from an unparseable gameTime gets no header, but its
                                // record is still added below.
                                if (!dateLabels.contains(timeFormat) && timeFormat != null) {
                                    // 日期标题
                                    val recordLabel = GameRecordItem(2)
                                    // The second argument is true only for the first label of
                                    // the whole list.
                                    val date = GameRecordItem.RecordLabel(timeFormat, dateLabels.size == 0)
                                    recordLabel.extra = date
                                    items.add(recordLabel)

                                    dateLabels.add(timeFormat)
                                }
                            }
                            // 对局记录
                            val item = GameRecordItem(3)
                            item.videoEntry = entry
                            items.add(item)
                        }
                    }

                    // An empty or null row list yields one item of type 4, except on load-more,
                    // where the list simply ends.
                    if (items.size == 0 && !isLoadMore) {
                        // 空数据
                        items.add(GameRecordItem(4))
                    }
                    // Posted on every success, even when items holds only the empty-state item.
                    loadLiveData.postValue(PageResult(items, isRefresh = isRefresh))
                },
                { t: HttpRespError? ->
                    loading = false
                    // A failure posts a result with isError set and no items, keeping the same
                    // isRefresh flag.
                    loadLiveData.postValue(PageResult(isError = true, isRefresh = isRefresh))
                })
        )
    }

    /**
     * 加载默认游戏
     */
    fun loadDefaultGame() {
        // Skips the request when a game with a non-empty iGameID is already selected, so an
        // existing choice is not replaced.
        if (selectedGame?.iGameID != null && selectedGame?.iGameID?.isNotEmpty() == true) {
            return
        }

        addSubscription(
            RequestHelper.subscribe(
                GamerApi.getInstance().newReq()
                    .getTypeContent(1401)
                    .map(ResponseConvert()),
                { t: ContentResponse? ->
                    val contentResponse = t
                    // content must be a JSON object whose "result" field is a JSON string holding
                    // the game list; a missing key makes getString throw inside this callback.
                    val jsonData = JSONObject(contentResponse?.content).getString("result")
                    //默认加载第一个游戏的数据
                    val type = object : TypeToken<List<Type1041Bean>>() {}
                    val listBataBean = JsonUtil.fromJson<List<Type1041Bean>?>(jsonData, type.type)
                    val gameBean = listBataBean?.getOrNull(0)
                    // Only the first game is used; if it is absent or has no iGameID, null is
                    // posted and selectedGame keeps its previous value.
                    if (gameBean?.iGameID?.isNotEmpty() == true) {
                        selectedGame = gameBean
                        selectedGameLiveData.postValue(gameBean)
                    } else {
                        selectedGameLiveData.postValue(null)
                    }
                },
                { t: HttpRespError? ->
                    selectedGameLiveData.postValue(null)
                }
            )
        )
    }
}
