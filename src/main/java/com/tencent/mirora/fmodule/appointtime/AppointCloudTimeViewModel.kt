/*
 * Drives the cloud-time appointment screen: loadGameDetail publishes the game to gameDetail, and
 * doReserve runs a chain of checks that ends in one of three outcomes. doReserve asks for VIP
 * info; VIP users go straight to createReserve, while non-VIP users or a failed lookup go through
 * recheckTaskAndReserve. That step posts alreadyReserved or notQualified, or moves on to
 * createReserve. createReserve reports success or failure through reserveResult.
 */
package com.tencent.mirora.fmodule.appointtime

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import app.game.model.NonageConfigBean
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.mirora.model.bean.AppointmentLibraryGameBean
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class AppointCloudTimeViewModel : BaseViewModel2() {

    /**
     * Posts null when the response lacks a game object; failures leave it untouched.
     */
    val gameDetail = MutableLiveData<GameDetailBean?>()
    val reserveResult = MutableLiveData<Boolean>()
    val notQualified = MutableLiveData<Boolean>()
    val alreadyReserved = MutableLiveData<Boolean>()

    val dialogInfo = MutableLiveData<NonageConfigBean>()

    /**
     * Set to true only by doReserve's VIP branch, and this class never sets it back to false.
     */
    var vip = false

    private var gameId = 0L
    private var reserveAt: Long = 0L


    /**
     * Errors are only logged, so observers of gameDetail get no signal when the request fails.
     */
    fun loadGameDetail(gameId: Long) {
        val obs = GamerApi.getInstance().newReq()
            .getGameDetailV8(
                GamerProvider.providerMonitor().getMainChannel(),
                GamerProvider.providerMonitor().getCompleteChannel(),
                gameId
            )
            .map(ResponseConvert())
        RequestHelper.subscribe(obs, {
            gameDetail.postValue(it?.game)
        }, {
            GULog.e("AppointCloudTime", "loadGameDetail failed", it)
        })
    }

    /**
     * Each outcome of the VIP lookup leads on to a further request, so the caller learns the
     * result only through the LiveData fields.
     */
    fun doReserve(gameId: Long, reserveAt: Long) {
        this.gameId = gameId
        this.reserveAt = reserveAt
        val source = GamerProvider.providerMonitor().getMainChannel()
        val obs = GamerApi.getInstance().newReq().getVipInfo(source)
            .map(ResponseConvert())
        // VIP passes when the info is non-null and either isPubVip is true or svipInfo.isSvip
        // equals 1; for example, isPubVip false with isSvip 1 reserves directly, while a null
        // svipInfo falls to the task check.
        RequestHelper.subscribe(obs,
            onNext = {
                val isVipOk = it != null && (it.isPubVip || (it.svipInfo?.isSvip == 1))
                if (isVipOk) {
                    vip = true
                    createReserve(gameId, reserveAt)
                } else {
                    //非VIP用户，查询任务达成情况
                    recheckTaskAndReserve(gameId, reserveAt)
                }
            },
            onError = {
                //查询失败，改为查询任务达成情况
                recheckTaskAndReserve(gameId, reserveAt)
            })
    }

    /**
     * has_reserve is checked before task_qualified, so a user who already has a reservation gets
     * alreadyReserved even if qualified. A null response posts notQualified, while a request error
     * still attempts the reservation.
     */
    private fun recheckTaskAndReserve(gameId: Long, reserveAt: Long) {
        val obs = GamerApi.getInstance().newReq()
            .getReserveStatus()
            .map(ResponseConvert())
        RequestHelper.subscribe(
            obs,
            onNext = {
                if (it?.has_reserve == true) {
                    //已有预约
                    alreadyReserved.postValue(true)
                } else if (it?.task_qualified == true) {
                    //任务达标
                    createReserve(gameId, reserveAt)
                } else {
                    //未达成
                    notQualified.postValue(true)
                }
            },
            onError = {
                createReserve(gameId, reserveAt)
            }
        )
    }

    /**
     * Public and free of checks, so calling it directly bypasses the VIP and task gating. Any
     * successful response posts true without its body being examined.
     */
    fun createReserve(gameId: Long, reserveAt: Long) {
        val reserveInfo = AppointmentLibraryGameBean.ReserveInfo().apply {
            this.gameId = gameId
            this.reserve_at = reserveAt
        }
        val obs = GamerApi.getInstance().newReq()
            .libraryGameReserve(reserveInfo)
            .map(ResponseConvert())
        RequestHelper.subscribe(
            obs,
            onNext = {
                reserveResult.postValue(true)
            },
            onError = {
                reserveResult.postValue(false)
            }
        )
    }
}
