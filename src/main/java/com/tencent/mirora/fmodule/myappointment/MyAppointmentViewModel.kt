/*
 * Fetches the user's subscribed games ten per page, from either the logged-in or the guest
 * endpoint, and wraps each row in a ListItem. It posts the batch, or an error, to loadLiveData as
 * a PageResult. The page counter and loading flag persist between calls, so only one request runs
 * at a time.
 */
package com.tencent.mirora.fmodule.myappointment

import androidx.lifecycle.MutableLiveData
import com.tencent.gamermm.interfaze.GamerProvider.provideAuth
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.appointment.AppointmentApiHolder
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.radar.ListItem

class MyAppointmentViewModel : BaseViewModel2() {

    /**
     * Zero-based page last requested; it is stepped back on failure so the next load asks for that
     * page again.
     */
    private var page = 0
    private var loading = false
    val loadLiveData = MutableLiveData<PageResult>()

    fun loadData(refresh: Boolean = false, restart: Boolean = false) {
        // 防止重复请求
        if (loading) return
        loading = true
        // Refresh or restart goes back to page 0; otherwise the next page is requested, e.g. page
        // 1 becomes page 2.
        this.page = if (refresh || restart) 0 else page + 1

        val isLogin = provideAuth().isAlreadyLogin
        val observable = if (isLogin) {
            AppointmentApiHolder.api
                .getSubscribedGames(provideAuth().getAccountId(), this.page, 10)
        } else {
            AppointmentApiHolder.api
                .getGuestSubscribedGames(provideAuth().getAccountId(), this.page, 10)
        }
        // On success, loadMore is true past page 0, and loadMoreEnd is set when fewer than ten
        // rows come back, e.g. seven rows on page 2 ends paging.
        RequestHelper.subscribe(
            observable.map(ResponseConvert()),
            onNext = {
                loading = false
                val listData = mutableListOf<ListItem<Any>>()
                it?.subsGameList?.rows?.forEach {
                    val listItem = ListItem<Any>()
                    listItem.data = it
                    listData.add(listItem)
                }
                loadLiveData.postValue(
                    PageResult(
                        bean = listData,
                        loadMore = this.page > 0,
                        loadMoreEnd = listData.size < 10,
                        isFirst = restart,
                        isRefrensh = refresh
                    )
                )
            },
            onError = {
                loading = false
                if (this.page >= 1) {
                    // Page 0 is not decremented, so the counter cannot go negative.
                    this.page--
                }
                loadLiveData.postValue(
                    PageResult(
                        isFirst = restart,
                        isError = true,
                        isRefrensh = refresh
                    )
                )
            }
        )
    }
}
