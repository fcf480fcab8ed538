/*
 * Loads the reserved game list page by page and posts each success or failure as a PageResult on
 * loadLiveData. pageNum is the only state kept between calls.
 */
package com.tencent.mirora.home.discover.gametest.appoint

import androidx.lifecycle.MutableLiveData
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper

class TestAppoinmentViewModel : BaseViewModel2() {

    private val pageSize = 10
    private var pageNum: Int = 0

    val loadLiveData = MutableLiveData<PageResult>()

    fun loadData(isRefrensh: Boolean, isFirstLoad: Boolean) {
        if (isFirstLoad || isRefrensh) {
            pageNum = 0
        } else {
            pageNum += 1
        }

        val observable =
            req().getReserveList(pageNum, pageSize).map(ResponseConvert())

        RequestHelper.subscribe(observable, {
            // The third argument is true when the page is short. For example, 7 rows against
            // pageSize 10 marks the end, and missing rows do too.
            loadLiveData.postValue(
                PageResult(
                    it?.reserveGameList?.rows, pageNum != 0,
                    it?.reserveGameList?.rows?.size != pageSize,
                    isRefrensh, false, !isRefrensh
                )
            )
        }, {
            // A failed load-more steps pageNum back, so the next attempt asks for the same page
            // again.
            if (!isFirstLoad && !isRefrensh && pageNum > 0) {
                pageNum -= 1
            }
            loadLiveData.postValue(PageResult(null, false, false, false, true, !isRefrensh))
        })
    }

}
