/*
 * Turns Huya live API responses into a flat list of typed LiveRoomItem rows for a list screen, and
 * publishes them through LiveData. loadPage is the entry point. With no category id it fetches the
 * home data, uses the companion helpers to chain into the first category's live list, and then
 * builds header rows and room rows. With a category id it pages through that category's list.
 * loadAttentionList builds rows for followed streamers, and loadLiveUrl resolves a stream URL for
 * the first room into lineLiveData. The page, categoryId and categoryList fields are mutated by
 * the callbacks and by the companion chain, so each load reads values that earlier loads set.
 */
package com.tencent.mirora.huya.list

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.game.model.HomePageData
import app.game.model.HuyaLiveResponse
import app.game.model.HuyaSubscribeInfo
import app.live.roomlist.LiveRoomItem
import com.dallevex.huyasdk.api.HuyaLoginCode
import com.dallevex.huyasdk.api.HuyaStatisticLive
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.Observable

/**
 * Gets its request observables from req(), inherited from BaseViewModel2; the companion helpers
 * call it too.
 */
class HuyaListViewModel : BaseViewModel2() {

    /**
     * Zero-based page index sent to getLiveList. It is advanced before each non-click category
     * request and rolled back when that request fails.
     */
    var page = 0
    val pageSize = 10

    /**
     * Set only in the home-data branch, from the count of content records whose live_info is
     * non-null.
     */
    var hasLiveList = false //是否有正在直播的列表

    /**
     * Receives every built row list and every error; the other two LiveData fields carry the
     * stream URL and the category tabs.
     */
    val loadLiveData = MutableLiveData<PageResult>()
    val lineLiveData = MutableLiveData<String?>()
    var categoryListData = MutableLiveData<List<HomePageData.CategoryItem>>()

    /**
     * Last home data stored by mergeLiveUsers.
     */
    var category = HomePageData()
    /**
     * Cleared on a clear, replaced on a classify click, and set to the first category's typeId
     * during a home load. It is also written into each row's title and used by reportLivePreview.
     */
    var categoryId: String? = null
    /**
     * Replaced with the home collList in fetchCategoryLives; loadAttentionList can insert the
     * followed entry at index 0.
     */
    var categoryList: MutableList<HomePageData.CategoryItem> = ArrayList()
    var selectedLine: String? = null
    var liveUid: String? = null

    /**
     * Lets reportLivePreview send an end report only after a begin report.
     */
    var livePreviewing=false

    /**
     * The branch is chosen by the categoryId parameter, not the field. Example: after a classify
     * click sets page to 0, two later loadPage(false, "5") calls request page 1 and then page 2.
     */
    fun loadPage(isNeedClear: Boolean, categoryId: String?, isClickClassify: Boolean = false) {
        if (isNeedClear) {
            page = 0
            this.categoryId = null
        }
        if (isClickClassify) {
            page = 0
            this.categoryId = categoryId
        }

        // An empty id means a full home load. page is forced to 0 so that fetchCategoryLives asks
        // for the first page of the first category.
        if (StringUtil.isEmpty(categoryId)) {
            page = 0
            RequestHelper.subscribe(req().getLiveHome(GamerProvider.providerMonitor().mainChannel)
                    .map(ResponseConvert())
                    .flatMap { fetchCategoryLives(this, it) }, onNext = {
                it?.let { category ->
                    val roomList = ArrayList<LiveRoomItem>()
                    // Only records that carry live_info count. If any exist they all go into a
                    // single type 101 row; otherwise a type 102 row takes its place.
                    val liveRecords = category.app_content_record_list.list?.filter { it.live_info != null }
                    val liveCount = liveRecords?.size ?: 0
                    hasLiveList = liveCount > 0
                    if (liveCount > 0) {
                        LiveRoomItem().apply {
                            itemType = 101
                            tagInfos = liveRecords
                            roomList.add(this)
                        }
                    } else {
                        LiveRoomItem().apply {
                            itemType = 102
                            roomList.add(this)
                        }
                    }
                    // The type 103 row carrying collList is added in every home load.
                    LiveRoomItem().apply {
                        itemType = 103
                        roomTags = category.collList
                        roomList.add(this)
                    }
                    // A type 106 row is added when the merge produced no rooms.
                    if (category.liveUserList.size == 0) {
                        LiveRoomItem().apply {
                            itemType = 106
                            roomList.add(this)
                        }
                    }
                    // When the user has follows, loadAttentionList appends the followed rows and
                    // posts the list without running this callback. In that case the category room
                    // rows below are not added.
                    if (GamerProvider.provideAuth().isAlreadyLogin) {
                        loadAttentionList(roomList) {
                            categoryListData.postValue(categoryList)
                            category.liveUserList.forEachIndexed { index, item ->
                                LiveRoomItem().apply {
                                    // The first room gets type 104 and the rest get 105. selected
                                    // is true on odd indices, so indices 0 to 3 give false, true,
                                    // false, true.
                                    itemType = if (index == 0) {
                                        104
                                    } else {
                                        105
                                    }
                                    roomInfo = item
                                    selected = index % 2 == 1
                                    title = this@HuyaListViewModel.categoryId
                                    roomList.add(this)
                                }
                            }
                            // The third argument compares the room count with pageSize (10): 7
                            // rooms gives true, 10 gives false.
                            loadLiveData.postValue(PageResult(roomList, false, (category.liveUserList?.size ?: 0) < pageSize, isError = false))
                            // Resolves a stream URL for the first room only.
                            category.liveUserList.firstOrNull()?.let {
                                loadLiveUrl(it.profile_uid)
                            }
                        }
                    } else {
                        // The logged-out path builds the same rows directly, without querying
                        // follows.
                        categoryListData.postValue(categoryList)
                        category.liveUserList.forEachIndexed { index, item ->
                            LiveRoomItem().apply {
                                itemType = if (index == 0) {
                                    104
                                } else {
                                    105
                                }
                                roomInfo = item
                                selected = index % 2 == 1
                                title = this@HuyaListViewModel.categoryId
                                roomList.add(this)
                            }
                        }
                        loadLiveData.postValue(PageResult(roomList, false, (category.liveUserList?.size ?: 0) < pageSize, isError = false))
                        category.liveUserList.firstOrNull()?.let {
                            loadLiveUrl(it.profile_uid)
                        }
                    }
                }
            }, onError = {
                loadLiveData.postValue(PageResult(it, isError = true))
            })
        } else {
            // Click requests stay on page 0; every other request advances the page first.
            if (!isClickClassify) {
                page++
            }
            // 关注分类
            if (categoryId == "-100") {
                // The followed list needs a Huya login, so it is loaded from the login callback.
                // The return skips the getLiveList request.
                if (!HuyaLoginCode.hasLogin()) {
                    HuyaUtils.instance.doHuyaLogin({
                        loadAttentionList()
                    })
                } else {
                    loadAttentionList()
                }
                return
            }
            RequestHelper.subscribe(req().getLiveList(categoryId, page, pageSize)
                    .map(ResponseConvert()), onNext = {
                it?.let {
                    it.huya_live_list?.list?.let { liveList ->
                        val roomList = ArrayList<LiveRoomItem>()
                        // Later pages add only type 105 rows. The first page adds a 106 row when
                        // empty, gives the first room type 104, and resolves that room's URL.
                        if (page > 0) {
                            liveList.forEachIndexed { index, item ->
                                LiveRoomItem().apply {
                                    itemType = 105
                                    roomInfo = item
                                    selected = index % 2 == 1
                                    title = this@HuyaListViewModel.categoryId
                                    roomList.add(this)
                                }
                            }
                        } else {
                            if (liveList.size == 0) {
                                LiveRoomItem().apply {
                                    itemType = 106
                                    roomList.add(this)
                                }
                            }
                            liveList.forEachIndexed { index, item ->
                                LiveRoomItem().apply {
                                    itemType = if (index == 0) {
                                        104
                                    } else {
                                        105
                                    }
                                    roomInfo = item
                                    selected = index % 2 == 1
                                    title = this@HuyaListViewModel.categoryId
                                    roomList.add(this)
                                }
                            }
                            liveList.firstOrNull()?.let {
                                loadLiveUrl(it.profile_uid)
                            }
                        }
                        // Passes true as the second argument, where the home branch passes false;
                        // isRefrensh mirrors isClickClassify.
                        loadLiveData.postValue(PageResult(roomList, true, liveList.size < pageSize, isError = false, isRefrensh = isClickClassify))
                        if (isClickClassify)
                            liveList.firstOrNull()?.let {
                                loadLiveUrl(it.profile_uid)
                            }
                    }
                }
            }, onError = {
                if (!isClickClassify) {
                    // Undoes the earlier increment so a retry asks for the same page.
                    page--
                }
                loadLiveData.postValue(PageResult(it, true, isError = true, isRefrensh = isClickClassify))
            })
        }
    }

    /**
     * The uid is stored before the request, so reportLivePreview uses the latest requested uid
     * even if this request fails; errors are ignored. On success, the playDefaultLine callback
     * posts realUrl and keeps it in selectedLine.
     */
    fun loadLiveUrl(uid: String) {
        liveUid = uid
        RequestHelper.subscribe(req().getLiveInfo(uid).map(ResponseConvert()), onNext = {
            HuyaUtils.instance.playDefaultLine(it?.getHuyaLiveInfo(), {
                lineLiveData.postValue(it?.realUrl)
                selectedLine = it?.realUrl
            })
        }, onError = {})
    }

    /**
     * Works in two modes. With roomList given (home load), it appends to that list and calls
     * function only when there are no follows. With no list (followed tab), it builds a fresh
     * list.
     */
    fun loadAttentionList(roomList: MutableList<LiveRoomItem>? = null, function: (() -> Unit)? = null) {
        HuyaUtils.instance.getSubscribeList {
            val liveRoomItemList = roomList ?: ArrayList()
            val size = it?.huya_subscribe_list?.size ?: 0
            // A fresh list starts empty, so the followed category entry is inserted only in home
            // mode and only when follows exist.
            if (size > 0 && liveRoomItemList.size > 0) {
                HomePageData.CategoryItem().apply {
                    categoryName = "关注"
                    typeId = "-100"
                }.run {
                    categoryList.add(0, this)
                }
            }
            categoryListData.postValue(categoryList)
            // Rows are built in this order: type 107 with the whole list, then a "正在直播" header,
            // then type 109 rows, then a "暂未开播" header, then type 108 rows. Only items with
            // query_live_info == 1 get rows of type 109 or 108.
            if (size != 0 && it != null) {
                LiveRoomItem().apply {
                    itemType = 107
                    lineInfos = it.huya_subscribe_list
                    liveRoomItemList.add(this)
                }

                // streamOn and streamOff decide whether each type 110 header row is emitted.
                val streamOn = it.huya_subscribe_list?.any { liveItem ->
                    liveItem.live_info != null && liveItem.query_live_info == 1
                } ?: false

                val streamOff = it.huya_subscribe_list?.any { liveItem ->
                    liveItem.live_info == null && liveItem.query_live_info == 1
                } ?: false

                if (streamOn) {
                    LiveRoomItem().apply {
                        subtitle = "正在直播"
                        itemType = 110
                        liveRoomItemList.add(this)
                    }
                }

                // Sorted by ViewerCountComparator, highest total count first. Here selected is
                // true on even indices, the opposite of room rows.
                it.huya_subscribe_list
                        ?.filter { it.live_info != null && it.query_live_info == 1 }
                        ?.sortedWith(ViewerCountComparator())?.forEachIndexed { index, streamOnItem ->
                            LiveRoomItem().apply {
                                itemType = 109
                                line = streamOnItem?.live_info
                                // Copies the streamer's nick, avatar and uid onto the live_info
                                // object that the row holds.
                                line?.setProfileNick(streamOnItem.profile_nick)
                                line?.setProfileAvatar(streamOnItem.profile_avatar)
                                line?.setProfileUid(streamOnItem.profile_uid)
                                selected = index % 2 == 0
                                title = this@HuyaListViewModel.categoryId
                                liveRoomItemList.add(this)
                            }
                        }
                if (streamOff) {
                    LiveRoomItem().apply {
                        subtitle = "暂未开播"
                        itemType = 110
                        liveRoomItemList.add(this)
                    }
                }
                it.huya_subscribe_list
                        ?.filter { it.live_info == null && it.query_live_info == 1 }?.apply {
                            forEach { streamOffItem ->
                                LiveRoomItem().apply {
                                    itemType = 108
                                    lineInfo = streamOffItem
                                    liveRoomItemList.add(this)
                                }
                            }
                        }
                // Posted with the third argument and isRefrensh both true.
                loadLiveData.postValue(PageResult(liveRoomItemList, false, true, isError = false, isRefrensh = true))
            } else {
                // With no follows, the followed tab falls back to a full reload through
                // loadPage(true, null), while home mode returns control to the caller's function.
                if (roomList == null) {
                    LiveRoomItem().apply {
                        itemType = 106
                        liveRoomItemList.add(this)
                    }
                    loadPage(true, null)
                } else {
                    function?.invoke()
                }
            }
        }
    }

    /**
     * Does nothing unless both liveUid and categoryId are set. An end report is sent only once
     * after each begin, so repeated end calls are ignored.
     */
    fun reportLivePreview(enter: Boolean) {
        val uid = liveUid ?: return
        val cat = categoryId ?: return
        if (enter) {
            livePreviewing = true
            // Non-numeric values are reported as 0. For example, uid "12345" becomes 12345L, and
            // categoryId "-100" becomes -100.
            HuyaStatisticLive.reportLivePreviewBegin(uid.toLongOrNull() ?: 0L, cat.toIntOrNull()?: 0)
        } else if (livePreviewing) {
            HuyaStatisticLive.reportLivePreviewEnd(uid.toLongOrNull() ?: 0L)
            livePreviewing = false
        }
    }

    /**
     * Swapping the arguments sorts by descending count. Because compareValues orders null first,
     * the swap puts rooms with no count last: counts 30, null, 120 sort as 120, 30, null.
     */
    private class ViewerCountComparator : Comparator<HuyaSubscribeInfo.SubscribeItem> {
        override fun compare(o1: HuyaSubscribeInfo.SubscribeItem, o2: HuyaSubscribeInfo.SubscribeItem): Int {
            return compareValues(o2.live_info?.getTotalCount(), o1.live_info?.getTotalCount())
        }
    }

    companion object {
        /**
         * Replaces categoryList and categoryId on the model before requesting. If there is no
         * first typeId it emits null, which the onNext let skips, so nothing is posted.
         */
        private fun fetchCategoryLives(model: HuyaListViewModel, category: HomePageData): Observable<HomePageData?> {
            model.categoryList = category.collList
            category.collList?.firstOrNull()?.typeId?.run {
                model.categoryId = this
            } ?: return Observable.just(null)
            return model.req().getLiveList(model.categoryId, model.page, model.pageSize)
                    .map(ResponseConvert<HuyaLiveResponse?>())
                    .flatMap { mergeLiveUsers(category, model, it) }
        }

        /**
         * Appends the response's rooms to liveUserList; a null response or list adds nothing. It
         * also stores the home data in model.category.
         */
        private fun mergeLiveUsers(category: HomePageData, model: HuyaListViewModel, liveRoom: HuyaLiveResponse?): Observable<HomePageData> {
            val liveUsers = ArrayList<HuyaLiveResponse.HuyaLiveRoom2>()
            liveRoom?.huya_live_list?.list?.apply {
                liveUsers.addAll(this)
            }
            category.liveUserList.addAll(liveUsers)
            model.category = category
            return Observable.just(category)
        }
    }
}
