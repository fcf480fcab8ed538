/*
 * Loads one game's detail through the request layer and publishes it both as LiveData and as a
 * plain field. The request is bracketed by the base class's load started, succeeded and error
 * callbacks.
 */
package com.tencent.mirora.home.ufohome.single

import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert

import gamer.core.app.model.bean.GameDetailResponseBean
import gamer.core.app.ui.mvvm.viewmodel.BaseViewModel
import gamer.core.app.ui.mvvm.viewmodel.RxHelper

class SingleGameViewModel : BaseViewModel(){

    val gameDetailLiveData = MutableLiveData<GameDetailBean>()
    var gameDetail: GameDetailBean? = null

    fun loadData(id: Long) {
        onLoadStarted()
        addSubscription(RxHelper.subscribe(req().getGameDetail(id, SystemUtil.getVersionAsInt(), GamerProvider.providerMonitor().mainChannel)
            .map(ResponseConvert<GameDetailResponseBean>()), {
            // The gift list and the converted kingKong list arrive beside the game in the
            // response, so they are copied onto the game before it is posted and stored.
            it.game.giftList = it.giftList
            it.game.kingKongList = GameDetailBean.KingKongConverter.convert(it.kingKongList)
            gameDetailLiveData.postValue(it.game)
            gameDetail = it.game
            onLoadSucceeded()
        }, { error ->
            onLoadError()
        }))
    }
}
