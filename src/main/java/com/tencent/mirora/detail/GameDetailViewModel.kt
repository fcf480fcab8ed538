/*
 * Builds a game's detail page data and hands it to the UI through LiveData fields. load fetches
 * the game detail and one page of score comments in parallel and merges them with applyDetail. A
 * second parallel step then fetches the gift list and, when a role is bound and battle display is
 * not 0, a battle record via queryRecord. The merged GameDetailData is cached in gameDetail and
 * posted to loadLiveData or refreshLiveData. load sets appId, and filterComment reuses appId,
 * pageIndex and commentFilter, so filterComment depends on an earlier load.
 */
package com.tencent.mirora.detail

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import app.api.GamerWebApi
import app.game.model.ContentResultBean
import app.game.model.GameDetailData
import app.gamedetail.GameCommentRepository
import app.gamedetail.GroupCell
import app.usertask.UserTaskManager
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.mirora.model.bean.GameScoreCommentBean
import com.tencent.mirora.model.request.RecordRequestBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import game.rolebinding.RoleBindingManager
import game.rolebinding.RoleBindingStore
import gamer.common.util.ErrorHandlingSubscriber
import retrofit2.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class GameDetailViewModel : BaseViewModel2() {
    val loadLiveData: MutableLiveData<GameDetailData> = MutableLiveData()
    val refreshLiveData: MutableLiveData<GameDetailData> = MutableLiveData()
    val beanLiveData: MutableLiveData<GroupCell> = MutableLiveData()
    /**
     * State and profile travel as one Pair, so observers get both in a single update.
     */
    var distLiveData = MutableLiveData<Pair<AppDistState, AppDistProfile>>()
    var commentLiveData = MutableLiveData<List<GameScoreCommentBean>>()
    var loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Only load assigns this, so it reads 0 until the first load call.
     */
    var appId = 0L
        private set
    /**
     * Both load's comment request and filterComment pass this and pageIndex through unchanged;
     * nothing here changes them.
     */
    var commentFilter = 0
    var pageIndex: Int = 1
    /**
     * Holds the last successful result, and load returns it without any request while needCache is
     * true.
     */
    var gameDetail: GameDetailData? = null
    var distInfo: RoleBindingManager? = null

    fun postBean(bean: GroupCell) {
        beanLiveData.postValue(bean)
    }

    override fun showLoading() {
        loadingLiveData.postValue(true)
    }

    fun postDistStatus(state: AppDistState, profile: AppDistProfile) {
        distLiveData.postValue(Pair(state, profile))
    }

    fun filterComment() {
        // A null result is posted as an empty list, and the empty error lambda means failures post
        // nothing.
        RequestHelper.request(GameCommentRepository.getGameScoreComments(appId, pageIndex, commentFilter), {
            commentLiveData.postValue(it ?: arrayListOf())
        }, {})
    }

    fun load(gameId: Long, refresh: Boolean = false, needCache: Boolean = true) {
        appId = gameId
        val cached = gameDetail
        // A cache hit always posts to refreshLiveData, whatever refresh is, and skips both
        // requests; appId has already been updated by then.
        if (cached != null && needCache) {
            refreshLiveData.postValue(cached)
            return
        }
        val provider = GamerProvider.providerMonitor()
        // The role binding is read once, before the request chain starts, and every later step in
        // the chain uses that same value.
        val roleInfo = RoleBindingStore.getRoleBinding(gameId)
        val model = this
        addSubscription(
            Observable.zip(
                GamerApi.getInstance().newReq().getGameDetailV8(
                    provider.mainChannel,
                    provider.completeChannel,
                    gameId
                ).map(ResponseConvert()),
                GameCommentRepository.getGameScoreComments(gameId, pageIndex, commentFilter)
            ) { detail: GameDetailData, commentList: List<GameScoreCommentBean>? ->
                model.applyDetail(detail, gameId)
                // The comment list may be null, and it is stored as is.
                detail.commentList = commentList
                detail
            }.flatMap { detailBean ->
                detailBean.roleInfoBean = roleInfo
                // If app_game is missing, a default AppGameInfo is created and attached, so later
                // reads of game.app_game find an object.
                val appGame = detailBean.game.app_game ?: GameDetailBean.AppGameInfo().apply {
                    detailBean.game.app_game = this
                }
                val isShowBattle = appGame.is_show_battle
                // showRecord is true only for the value 1, but the record query below runs for any
                // non-zero value, so a value of 2 queries the record while showRecord stays false.
                detailBean.showRecord = isShowBattle == 1
                Observable.zip(
                    if (roleInfo != null && isShowBattle != 0) {
                        val bean = RecordRequestBean()
                        bean.bizname = detailBean.game.app_game?.game_biz_code
                        bean.iPlatID = roleInfo.iPlatID.toString()
                        bean.szPlatName = roleInfo.szPlatName
                        bean.iAreaID = roleInfo.iAreaID.toString()
                        bean.szAreaName = roleInfo.szAreaName
                        bean.szPartitionID = roleInfo.szPartitionID.toString()
                        bean.szPartitionName = roleInfo.szPartitionName
                        bean.szGOpenID = roleInfo.szGOpenID
                        bean.szRoleID = roleInfo.szRoleID
                        bean.szRoleName = roleInfo.roleName
                        // A failed record query turns into null, so the zip still emits and the
                        // gift list is kept.
                        queryRecord(bean).onErrorReturn {
                            null
                        }
                    } else {
                        // A null placeholder keeps the zip's two inputs when there is no role or
                        // battle display is 0.
                        Observable.just(
                            null
                        )
                    },
                    GameCommentRepository.getGiftList(detailBean.game)
                ) { response: Response<String>?, giftListDetail ->
                    detailBean.apply {
                        this.giftListDetail = giftListDetail
                        // ngrRecordBean is filled only when both the response and its body are
                        // non-null.
                        if (response != null) {
                            val body = response.body()
                            if (body != null) {
                                detailBean.ngrRecordBean = JsonUtil.fromJson2(body, ContentResultBean::class.java)
                            }
                        }
                    }
                }.map { _ ->
                    detailBean
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandlingSubscriber<GameDetailData>() {
                // Runs on the main thread because of observeOn, and caches the result before
                // posting it.
                override fun onNext(t: GameDetailData) {
                    gameDetail = t
                    if (refresh) {
                        refreshLiveData.postValue(gameDetail)
                    } else {
                        loadLiveData.postValue(t)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // On a refresh error the previous cached detail, possibly null, is posted
                    // again, while a first load posts null.
                    if (refresh) {
                        refreshLiveData.postValue(gameDetail)
                    } else {
                        loadLiveData.postValue(null)
                    }
                }

            })
        )
    }

    /**
     * Changes the given detail in place and returns nothing.
     */
    fun applyDetail(
        detail: GameDetailData,
        gameId: Long
    ) {
        detail.game?.let {
            val gameBean = it
            gameBean.giftList = detail.giftList
            gameBean.kingKongList = GameDetailBean.KingKongInfo.parseKingKongList(detail.kingKongList)
            val feiYingPackageInfo = detail.app_get_feiying_pkg
            // When a package info is present and the game has a store entry, its download URL,
            // MD5, size, version and package name replace the store values.
            if (feiYingPackageInfo != null) {
                detail.game.gameStore?.let { store ->
                    store.szDownloadURL = feiYingPackageInfo.apk_url
                    detail.game.downloadFileMd5 = feiYingPackageInfo.apk_md5
                    detail.game.apkVersionName = feiYingPackageInfo.version_name
                    store.iGameSize = feiYingPackageInfo.apk_size
                    store.szGameVer = feiYingPackageInfo.version_name
                    detail.game.packageName = feiYingPackageInfo.feiying_package
                }
            }
        }
        val game = detail.game
        val score = game.score
        if (score != null) {
            // The game's score becomes the user's own comment, with iID copied from iGameScoreID
            // and status set to 2.
            score.iID = score.iGameScoreID
            score.myCommentStatus = 2
            game.myComment = score
        }
        game.apply {
            // Channel APK info is applied only when isDownloadAllowed returns true.
            if (isDownloadAllowed()) {
                channelApkInfo?.let {
                    game.setChannelApkInfo(it)
                }
            }
        }
        GULog.i(
            "ufo",
            StringUtil.format(
                "%d %s未开启下载，不查询渠道包下载信息",
                game.gameId,
                game.gameName
            )
        )
    }

    /**
     * The cookie is built first, and its string is then handed to RecordQueryFunc for the record
     * request.
     */
    fun queryRecord(bean: RecordRequestBean): Observable<Response<String>> {
        return UserTaskManager.buildAmsCookie().flatMap(RecordQueryFunc(bean))
            .subscribeOn(Schedulers.io())
    }

    class RecordQueryFunc(private val bean: RecordRequestBean) :
        Func1<String, Observable<Response<String>>> {
        /**
         * The cookie string t is sent together with the prepared role bean.
         */
        override fun call(t: String?): Observable<Response<String>>? {
            return GamerWebApi.getInstance().newWebReq().postRecord(bean, t)
        }
    }
}
