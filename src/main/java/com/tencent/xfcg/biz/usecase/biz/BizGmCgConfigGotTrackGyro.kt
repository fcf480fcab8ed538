/*
 * Reads pEnableGyro from the game config's sensor settings when both the config and pSensorCfg are
 * non-null; a null at either level makes execute do nothing.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.xfcg.biz.usecase.UseCase

/**
 * 收到配置后，读取陀螺仪配置
 */
class BizGmCgConfigGotTrackGyro : UseCase<GmCgGameConfigInfo?, Unit> {

    override fun onCleared() {
    }

    override fun execute(input: GmCgGameConfigInfo?) {
        if (input != null) {
            val sensorCfg = input.pSensorCfg
            if (sensorCfg != null) {
                val enableGyro = sensorCfg.pEnableGyro
            }
        }
    }

}
