/*
 * Holds the quality list and the selected index; the index is null when the list is empty.
 */
package com.tencent.pioneer.lite.play

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg

data class ZennoRioStreamQualityEvent(
    val streamQualityConfigs: List<GmCgGameStreamQualityCfg>,
    val selectedIndex: Int?
)
