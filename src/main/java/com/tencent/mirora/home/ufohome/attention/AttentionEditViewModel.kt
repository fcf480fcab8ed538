/*
 * Loads, caches and edits a user's followed games for the edit screen. loadData zips a home-config
 * request (page 0 only) with a page of followed games. It flattens both into AttentionEditItem
 * rows posted on loadLiveData, caching the pair in editData. The edit methods read and patch that
 * cached pair, then either reload page 0 or signal the view through actionLiveData with the
 * ACTION_* codes. loadData must succeed once before addSpecialAttention does anything, because it
 * returns early while editData has no special-focus list.
 */
package com.tencent.mirora.home.ufohome.attention

import androidx.lifecycle.MutableLiveData
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.FocusGameData
import app.game.model.GameIdsRequest
import app.game.model.HomeConfig
import app.game.model.SwitchConfig
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import attention.edit.AttentionEditItem
import attention.edit.AttentionEditPair
import rx.Observable

class AttentionEditViewModel : BaseViewModel2() {
    /**
     * Codes posted on actionLiveData so the view can react to edits without a full page reload.
     */
    companion object {
        val ACTION_REFRESH = 1
        val ACTION_LIMIT_REACHED = 2
        val ACTION_FOCUS_ADDED = 3
        val ACTION_SPECIAL_ADDED = 4
    }

    /**
     * Read once when the view model is created; every followed-games request uses this value.
     */
    private val accountId = GamerProvider.provideAuth().accountId

    // 是否正在请求中
    var loading = false

    // 当前加载到第几页
    var pageNum = 0
        private set

    var editData: AttentionEditPair? = null

    val loadLiveData = MutableLiveData<PageResult>()

    val actionLiveData = MutableLiveData<Int>()

    /**
     * Ignored while a load is running. A pull-down or auto refresh restarts at page 0; any other
     * call asks for the page after pageNum.
     */
    fun loadData(isPullDown: Boolean, isAutoRefresh: Boolean) {

        if (loading) {
            return
        }

        // 显示缺省页的加载状态
        showLoading()

        loading = true
        // 设置请求页数
        val reqPageNum = if (isPullDown || isAutoRefresh) {
            0
        } else {
            pageNum + 1
        }
        // pageNum is advanced before the request finishes; a failed load puts it back to the page
        // it was at before.
        val prevPageNum = pageNum
        pageNum = reqPageNum

        // Only the first page fetches the home config; later pages zip a null primary, so the
        // header and banner rows are built once.
        val requestHome = if (reqPageNum == 0) {
            req().getEditDetail(102).map(ResponseConvert<HomeConfig>())
        } else {
            Observable.just(null)
        }

        val requestFocus =
            req().getMyGameList(pageNum, 20, accountId)
                .map(ResponseConvert<FocusGameData>())

        // zip emits only when both requests have emitted, and either failure goes to the error
        // callback.
        val zip = Observable.zip(requestHome, requestFocus) { home, focus ->
            AttentionEditPair(home, focus)
        }

        addSubscription(RequestHelper.subscribe(zip, { editData ->
            showNormal()
            val actionList = ArrayList<AttentionEditItem>()

            // 1.填充顶部和banner游戏
            (editData?.primary)?.let { home ->
                this.editData = editData

                //填充顶部列表
                // 如果没有特殊关注游戏列表，填充一个空的
                if (home.userSpecialFocusGameList == null) {
                    home.userSpecialFocusGameList = ArrayList()
                }
                (home.userSpecialFocusGameList?.let { specialFocusList ->
                    fillSpecialFocusList(specialFocusList)
                    actionList.add(
                        AttentionEditItem(
                            AttentionEditItem.getTypeHeader(), gameList = specialFocusList,
                            extraInfo = home.user_switch
                        )
                    )
                })

                //填充banner列表
                actionList.add(
                    AttentionEditItem(
                        AttentionEditItem.getTypeRecommend(),
                        gameList = home.bannerList?.getOrNull(0)?.gameList ?: ArrayList(),
                        recommendList = home.userSpecialFocusGameList,
                        extraInfo = home.user_switch
                    )
                )
            }

            // 2.填充已关注游戏总数
            if (pageNum == 0) {
                val total = editData?.secondary?.focusGameList?.total ?: 0
                actionList.add(
                    AttentionEditItem(
                        AttentionEditItem.getTypeGame(), sortIndex = total
                    )
                )
            }

            // 3.填充关注游戏列表
            editData?.let { editPair ->
                editPair.secondary?.focusGameList?.rows?.iterator()?.forEach {
                    // Rows whose game is null are skipped.
                    it.game?.let { game ->
                        actionList.add(
                            AttentionEditItem(
                                AttentionEditItem.getTypeFooter(),
                                gameDetail = game,
                                recommendList = editPair.primary?.userSpecialFocusGameList,
                                extraInfo = editPair.primary?.user_switch
                            )
                        )
                    }
                }
            }
            // The second argument is true for every page after the first; isRefrensh mirrors only
            // the pull-down flag.
            loadLiveData.postValue(
                PageResult(
                    actionList,
                    pageNum > 0,
                    isRefrensh = isPullDown
                )
            )
            loading = false
        }, {
            loading = false
            // A failed first page shows the error page; a failed later page leaves the rows
            // already shown.
            if (pageNum == 0) {
                showError()
            }
            // Puts pageNum back, so a retried load-more asks for the same page again.
            pageNum = prevPageNum
        }))

    }

    /**
     * Pads the list in place to four slots. With 3 entries, one of them lacking gameStore, 1 is
     * removed and 2 empty beans are added. A list still above four after filtering is not trimmed,
     * because count is then negative and the loop does not run.
     */
    fun fillSpecialFocusList(specialFocusList: ArrayList<GameDetailBean>) {

        specialFocusList.filter { it.gameStore == null }.also {
            specialFocusList.removeAll(it.toSet())
        }

        // 如果不够4个位置，增加空位置
        val count = 4 - specialFocusList.size
        for (i in 0 until count) {
            specialFocusList.add(GameDetailBean())
        }
    }

    /**
     * Sends the new switch value. Only on success is the cached flag patched, which is the flag
     * addAttention reads. A failure leaves the cache unchanged.
     */
    fun changeUserConfig(open: Boolean) {

        val switchValue = SwitchConfig.SwitchValueItem()
        // 特殊关注设置
        switchValue.switchType = 20
        switchValue.switchValue = if (open) 1 else 0
        val changeConfig = req().setSwitch(switchValue)
        RequestHelper.subscribe(changeConfig, {
            //修改数据缓存
            editData?.primary?.user_switch?.let {
                it.game_special_focus = if (open) 1 else 0
            }
        }, { })
    }

    /**
     * Builds the full new list of special-focus ids from the cached slots that have a gameStore,
     * adds or removes one game, and sends the whole list. The addedList parameter is shadowed by
     * the local list.
     */
    fun addSpecialAttention(
        game: GameDetailBean?,
        isCancel: Boolean = false,
        isFreshList: Boolean = false,
        addedList: ArrayList<GameDetailBean>? = null
    ) {
        editData?.primary?.userSpecialFocusGameList?.let {
            val addedList = ArrayList<GameDetailBean>()
            it.forEach { it ->
                if (it.gameStore != null) {
                    addedList.add(it)
                }
            }

            // 最多4个游戏
            if (!isCancel && game != null && addedList.size >= 4) {
                actionLiveData.postValue(ACTION_LIMIT_REACHED)
                if (isFreshList) {
                    loadData(false, true)
                }
                return
            }
            val gameIdList = ArrayList<Long>()
            addedList.forEach {
                gameIdList.add(it.gameStore.iGameID)
            }
            // A null game becomes id 0, which is never added. A game already in the list leaves
            // addedNow false, but the unchanged list is still sent.
            val gameId = game?.gameId ?: 0L
            var addedNow = false
            if (isCancel) {
                gameIdList.remove(gameId)
            } else {
                if (!gameIdList.contains(gameId) && gameId != 0L) {
                    gameIdList.add(gameId)
                    addedNow = true
                }
            }
            val observable =
                req().setSubGame(GameIdsRequest(gameIdList)).map(ResponseConvert<String?>())
            addSubscription(RequestHelper.subscribe(observable, {
                // The local cache changes only after the server accepts the list, then is padded
                // back to four slots.
                editData?.primary?.userSpecialFocusGameList?.let {
                    if (isCancel) {
                        it.remove(game)
                    } else if (addedNow) {
                        it.add(game)
                    }
                    // 填充指定尺寸列表
                    fillSpecialFocusList(it)
                }

                if (addedNow) {
                    // setValue delivers at once, so ACTION_SPECIAL_ADDED reaches observers before
                    // the ACTION_REFRESH queued by postValue.
                    actionLiveData.setValue(ACTION_SPECIAL_ADDED)
                }
                if (isFreshList) {
                    loadData(false, true)
                } else {
                    actionLiveData.postValue(ACTION_REFRESH)
                }

            }, {}))

        }
    }

    /**
     * Follows the game. If the cached special-focus switch is on, it also adds the game as a
     * special focus, which then reloads the list. Otherwise it signals ACTION_FOCUS_ADDED and
     * reloads page 0 itself. Failures are ignored.
     */
    fun addAttention(game: GameDetailBean?) {
        val observable = req().focusGame(game?.gameId ?: 0L, 0)
        RequestHelper.subscribe(observable, {
            if (editData?.primary?.user_switch?.game_special_focus == 1) {
                addSpecialAttention(game, isCancel = false, isFreshList = true)
            } else {
                actionLiveData.setValue(ACTION_FOCUS_ADDED)
                loadData(isPullDown = false, isAutoRefresh = true)
            }
        }, {

        })
    }

}
