/*
 * Pages through a user's fans over GraphQL, 20 rows per request. Each row is wrapped in a
 * ListItem, and a PageResult goes to loadLiveData. It also toggles follow state per row, posting
 * the updated flag to followState. Call setTargetQQ before loadData, since qq starts empty and is
 * sent unchanged. The page and loading fields are shared across calls, and loading drops
 * overlapping requests.
 */
package com.tencent.mirora.fmodule.fanslist

import androidx.lifecycle.MutableLiveData
import app.core.AppNavigation
import app.api.GamerApi
import app.game.model.FollowInfo
import app.game.model.FollowList
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.radar.ListItem
import com.google.gson.reflect.TypeToken
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert

class FansListViewModel : BaseViewModel2() {

    val loadLiveData = MutableLiveData<PageResult>()
    val followState = MutableLiveData<Pair<Int, Boolean>>()

    private var page = 0
    private var loading = false
    private var qq = ""

    fun setTargetQQ(qq: String) {
        this.qq = qq
    }

    /**
     * Chooses unfollow or follow from the current flag. On success it flips the same FollowInfo
     * object and posts (position, new state); failures change nothing. A null iFollowerQQ is sent
     * as an empty string.
     */
    fun toggleFollow(position: Int, followInfo: FollowInfo) {
        val followQQ = followInfo.iFollowerQQ ?: ""
        val followed = followInfo.isFollowed
        val api = GamerApi.getInstance().newReq()
        val obs = (if (followed) {
            api.unfollowUser(followQQ)
        } else {
            api.followUser(followQQ)
        }).map(ResponseConvert())
        RequestHelper.request(obs, onSuccess = {
            followInfo.isFollowed = !followed
            val state = followInfo.isFollowed
            followState.postValue(Pair(position, state))
        }, onFailed = {})
    }


    /**
     * page starts at 0, so a first call without reload requests page 1, and page 0 is fetched only
     * when reload is true.
     */
    fun loadData(reload: Boolean = false, appendLoad: Boolean = false) {
        if (loading) {
            return
        }
        loading = true
        // Reload restarts at page 0. Any other call advances by one, for example
        // from 2 to 3 with PAGE_SIZE 20.
        page = if (reload) {
            0
        } else {
            page + 1
        }

        val firstPage = page
        val size = PAGE_SIZE
        val query = AppNavigation.getGqlApi().fetchFansList(
            size, firstPage, qq,
            FollowList::class.java
        )

        val obs = GamerApi.getInstance().newGraphQlReq()
            .query(query)
            .map(GqlResultCovert("userFansList", FansListTypeToken()))
        // Fewer than 20 rows, say 13, sets loadMoreEnd. A full page of 20 leaves loading open, and
        // a null result yields an empty list that also ends it.
        RequestHelper.request(obs, onSuccess = {
            loading = false
            val list = ArrayList<ListItem<FollowInfo>>()
            it?.rows?.forEach { row ->
                val item = ListItem<FollowInfo>().also {
                    it.data = row
                }
                list.add(item)
            }

            val isFirst = page == 0
            val isLastPage = list.size < size

            loadLiveData.postValue(
                PageResult(bean = list,
                    isFirst = isFirst,
                    loadMoreEnd = isLastPage,
                    loadMore = appendLoad, isRefrensh = reload))
        }, onFailed = {
            loading = false
            if (page >= 1) {
                // Rolls back so the next call retries the same page; for example, a failed page 3
                // returns to 2 and the next load asks for 3 again.
                page--
            }
            loadLiveData.postValue(PageResult(
                loadMore = appendLoad, isError = true, isRefrensh = reload))
        })
    }

    /**
     * Passed with the field name userFansList to GqlResultCovert to give FollowList as the target
     * type.
     */
    class FansListTypeToken : TypeToken<FollowList>()

    companion object {
        private const val PAGE_SIZE = 20
    }
}
