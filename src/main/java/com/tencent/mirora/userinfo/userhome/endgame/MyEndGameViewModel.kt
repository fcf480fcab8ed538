/*
 * Loads a user's endgame list page by page and publishes each result through loadLiveData. A
 * loading flag drops calls that arrive while a request is in flight. pageNum remembers the last
 * page that loaded successfully. Requests use whatever uid was last passed to setUid, which is 0
 * by default.
 */
package com.tencent.mirora.userinfo.userhome.endgame

import androidx.lifecycle.MutableLiveData
import app.endgame.RoleItem
import app.api.GamerApi
import app.game.model.PageRequest
import app.game.model.Type1041Bean
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class MyEndGameViewModel : BaseViewModel2() {
    /**
     * Cleared in both the success and the error callbacks, so a failed request does not block
     * later loads.
     */
    private var loading = false
    private var pageNum = 0
    private var uid = 0L

    companion object {
        const val PAGE_SIZE_MAX = 4
        const val PAGE_SIZE_LIMIT = 3
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
    }

    val loadLiveData = MutableLiveData<PageResult>()
    private val requestedIds = HashSet<String>()

    private val pageLiveData = MutableLiveData<Int>()

    private val infoLiveData = MutableLiveData<Type1041Bean>()

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setUid(uid: Long) {
        this.uid = uid
    }

    fun loadData(isFirstPage: Boolean, isRefrensh: Boolean) {
        if (loading) {
            return
        }
        loading = true
        // First page or refresh restarts at 0; otherwise the next page is requested, and the
        // page only advances once the request succeeds.
        val requestPage = if (isFirstPage || isRefrensh) 0 else pageNum + 1
        val req = PageRequest.UserPageRequest()
        req.uid = uid
        req.page_num = requestPage
        req.page_size = 10
        val observable = GamerApi.getInstance().newReq().getEndgameList(req)
            .map(ResponseConvert())
        RequestHelper.request(observable, {
            // Each entry is wrapped as a RoleItem of type 3 holding the raw entry in extra; a null
            // response or list gives an empty page.
            val items = ArrayList<RoleItem>()
            it?.endgame_list?.forEach {
                items.add(RoleItem(3).apply {
                    this.extra = it
                })
            }
            // For example, after pages 0 and 1 succeed pageNum is 1, so the next call that is
            // neither first-page nor refresh requests page 2.
            pageNum = requestPage
            setLoading(false)
            loadLiveData.postValue(
                PageResult(
                    items,
                    !isFirstPage,
                    items.isEmpty(),
                    isFirst = isFirstPage
                )
            )
        }, {
            // pageNum is left unchanged on error, so the same page is requested again on the next
            // call.
            setLoading(false)
            loadLiveData.postValue(
                PageResult(
                    isError = true,
                    isFirst = isFirstPage
                )
            )
        })
    }

}
