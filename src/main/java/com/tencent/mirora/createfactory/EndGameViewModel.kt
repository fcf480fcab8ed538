/*
 * Loads pages of battle highlights for a role, resolves the current game, and submits a single
 * battle record to makeEndgame. loadData saves the role's open id and partition into fields that
 * createEndGame later copies into each record. Until loadData has run, those fields stay null and
 * 0. loadGameInfo stores the first valid game in currentGame, and loadData sends that game's
 * srvType. Results reach observers only through postValue on the three LiveData fields.
 */
package com.tencent.mirora.createfactory

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import app.game.model.BattleRecord
import app.game.model.BattleRequestBean
import app.game.model.GameHighlightData
import app.game.model.PageRequest
import app.game.model.Type1041Bean
import app.endgame.RoleItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.ufo.attention.bean.RoleInfo
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import org.json.JSONObject

class EndGameViewModel : BaseViewModel2() {

    val loadLiveData = MutableLiveData<PageResult?>()
    val highlightCountLiveData = MutableLiveData<Int?>()
    val gameInfoLiveData = MutableLiveData<Type1041Bean?>()

    private var pageNum = 0
    private val requestedIds = HashSet<String>()
    /**
     * Set true when a request starts in loadData and cleared in both onNext and onError, so calls
     * made while a page is in flight return early.
     */
    var loading = false
    var currentGame: Type1041Bean? = null
    /**
     * Overwritten by each accepted loadData call and read by createEndGame.
     */
    private var openId: String? = null
    private var partition = 0

    fun createEndGame(bean: GameHighlightData.BattleRecord, activity_tag: String?) {
        val kda = bean.kda
        // For example, "5/2/9" gives k=5, d=2, a=9. "5/x" gives 5, 0, 0 because missing or
        // non-numeric parts fall back to 0.
        val split = kda.split("/")
        val mBattleRecord = BattleRecord()
        //只取第一个战绩
        val record = bean.video_list?.getOrNull(0)
        // When video_list is null or empty, desc, frame_no and template_id keep their defaults.
        record?.let {
            mBattleRecord.desc = it.template_name
            mBattleRecord.frame_no = it.high_light_time
            mBattleRecord.template_id = it.template_id
        }
        mBattleRecord.game_seq = bean.game_seq.toLong()
        mBattleRecord.game_svr_entity = bean.game_svr_entity
        mBattleRecord.hero_id = bean.hero_id
        mBattleRecord.open_id = openId
        mBattleRecord.relay_svr_entity = bean.relay_svr_entity
        mBattleRecord.res_version = bean.res_version
        mBattleRecord.partition = partition
        mBattleRecord.battle_type = bean.battle_type
        if (kda.isNotEmpty()) {
            mBattleRecord.battle_k = split.getOrNull(0)?.toIntOrNull() ?: 0
            mBattleRecord.battle_d = split.getOrNull(1)?.toIntOrNull() ?: 0
            mBattleRecord.battle_a = split.getOrNull(2)?.toIntOrNull() ?: 0
        }
        // The string is parsed with the given pattern, and .time turns the returned Date into
        // epoch milliseconds.
        mBattleRecord.battle_time =
            TimeUtil.getDateFromString(bean.battle_time, "yyyy-MM-dd HH:mm:ss").time
        // Only an exact match with this result string maps to 1, and every other value maps to 0.
        mBattleRecord.battle_result = if (bean.battle_result == "胜利") 1 else 0
        mBattleRecord.activity_tag = activity_tag
        val reqObservable =
            GamerApi.getInstance().newReq().makeEndgame(mBattleRecord)
                .map(ResponseConvert())
        // Both callbacks are empty, so callers get no signal of success or failure.
        RequestHelper.subscribe(reqObservable, onNext = {
        }, onError = {
        })
    }

    fun loadData(refresh: Boolean, loadMore: Boolean, role: RoleInfo?) {
        if (loading || role == null) {
            return;
        }
        loading = true
        val battleRequestBean = BattleRequestBean()
        battleRequestBean.areaID = role.iAreaID?.toIntOrNull() ?: 0
        battleRequestBean.gameID = role.iGameID?.toLongOrNull() ?: 0L
        battleRequestBean.gopenID = role.szGOpenID
        battleRequestBean.serverID = role.szPartitionID?.toIntOrNull() ?: 0
        battleRequestBean.srvType = currentGame?.srvType
        openId = battleRequestBean.gopenID
        partition = battleRequestBean.serverID

        // If both flags are false, the page advances, so page 0 becomes 1. If either flag is true,
        // paging restarts at 0.
        pageNum = if (!refresh && !loadMore) {
            //翻页
            pageNum + 1
        } else {
            0
        }
        val pageRequest = PageRequest()
        pageRequest.openid = battleRequestBean.gopenID
        pageRequest.partition = battleRequestBean.serverID
        pageRequest.page_num = pageNum
        //一页多少条
        pageRequest.page_size = 10
        val reqObservable =
            GamerApi.getInstance().newReq()
                .getHighLightList(pageRequest)
                .map(ResponseConvert())
        // Each highlight is wrapped as a RoleItem of HIGHLIGHT_ITEM_TYPE before it is posted.
        addSubscription(RequestHelper.subscribe(reqObservable, onNext = {
            val newData = ArrayList<RoleItem>()
            val highlightList = it?.icreation_hl_list?.list
            highlightList?.forEach { enModel ->
                val roleBaseItem: RoleItem = RoleItem(HIGHLIGHT_ITEM_TYPE)
                roleBaseItem.detail = enModel
                newData.add(roleBaseItem)
            }
            loading = false
            if (!newData.isEmpty() || !refresh) {
                loadLiveData.postValue(
                    PageResult(
                        bean = newData,
                        loadMore = !refresh,
                        loadMoreEnd = newData.isEmpty(),
                        isFirst = refresh
                    )
                )
            } else {
                //刷新为空
                loadLiveData.postValue(
                    PageResult(
                        bean = newData,
                        loadMore = false,
                        loadMoreEnd = true,
                        isFirst = refresh
                    )
                )
            }
        }, onError = {
            loading = false
            loadLiveData.postValue(
                PageResult(
                    isError = true,
                    isFirst = refresh
                )
            )
        }))

    }


    fun loadGameInfo() {
        // Runs only while no game with an iGameID is stored. Once one is stored, later calls do
        // nothing.
        if (currentGame?.iGameID.isNullOrEmpty()) {
            //未设置当前游戏
            val reqObservable =
                GamerApi.getInstance().newReq().getTypeContent(1401)
                    .map(ResponseConvert())
            addSubscription(RequestHelper.subscribe(reqObservable, onNext = {
                val jsonObject = JSONObject(it?.content)
                val result = jsonObject.getString("result")
                val videoList =
                    JsonUtil.fromJson(
                        result,
                        VideoListTypeToken().type
                    ) as List<Type1041Bean>?
                val currentGame = videoList?.getOrNull(0)
                if (currentGame?.iGameID.isNullOrEmpty()) {
                    // The stored currentGame is left as it was, and observers receive null.
                    gameInfoLiveData.postValue(null)
                } else {
                    this.currentGame = currentGame
                    gameInfoLiveData.postValue(currentGame)
                }
            }, onError = {
                gameInfoLiveData.postValue(null)
            }))
        }
    }


    companion object {

        /**
         * Item type given to every RoleItem built in loadData.
         */
        const val HIGHLIGHT_ITEM_TYPE = 3

        const val GRID_SPAN_COUNT = 4

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
         */
        const val ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L

    }
}
