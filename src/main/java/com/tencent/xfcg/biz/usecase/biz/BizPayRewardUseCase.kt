/*
 * Posts true to payRewardLiveData only when the prepare params carry iPayReward 1; any other value
 * posts nothing, so observers never receive false from this class.
 */
package com.tencent.xfcg.biz.usecase.biz

import androidx.lifecycle.LiveData
import com.tencent.xfcg.biz.usecase.UseCase
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams

/**
 * 收到 prepare 后进行处理
 */
class BizPayRewardUseCase : UseCase<CGPrepareParams, Unit> {
    
    override fun onCleared() {
    }

    private val _payRewardLiveData = SafeLiveData<Boolean>()

    val payRewardLiveData: LiveData<Boolean> = _payRewardLiveData

    override fun execute(input: CGPrepareParams) {
        if (input.iPayReward != 1) {
            return
        }
        _payRewardLiveData.setValue(true)
    }

}
