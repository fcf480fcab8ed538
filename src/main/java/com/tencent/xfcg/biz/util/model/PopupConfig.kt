/*
 * Pairs a popup id with JSON content. content() parses the JSON into Content on first use and
 * caches it. A parse that yields null is tried again on each call.
 */
package com.tencent.xfcg.biz.util.model

import com.google.gson.annotations.SerializedName
import com.tencent.gamematrix.gubase.util.util.JsonUtil

data class PopupConfig(val id: Long, val content: String) {
    private var popupContent: Content? = null
    fun content(): Content? {
        if(popupContent == null) {
            popupContent = JsonUtil.fromJson2(content, Content::class.java)
        }
        return popupContent
    }

    data class Content(
        val requiredTime: Int?,
        val popupFrequencyLimit: Int?,
        val popupFrequencyLimitId: Long?,
        val popTitle: String?,
        val popTip: String?,
        val popBtnText: String?,
        val popBtnJumpUrl: String?,
        @SerializedName("downloadcontinue") val downloadContinue: Boolean?,
        val needPlayTime: Boolean?,
        val sceneTrigger:Boolean?,
        val sceneIds: String?,
        val gameExitId: Int?
    ) {
        var playingAction: Runnable? = null

        private var sceneIdList:List<String>? = null
        /**
         * True only when gameExitId is 2; a null gameExitId gives false.
         */
        fun isRemainInstalled(): Boolean {
            return gameExitId == 2
        }

        /**
         * 场景id，多个场景以逗号分割
         */
        fun sceneIds(): List<String>? {
            // Splits on commas and caches the result: "1,2" gives ["1","2"]. A null sceneIds
            // returns null and is recomputed on each call.
            if(sceneIdList == null) {
                sceneIdList = sceneIds?.split(",")
            }
            return sceneIdList
        }
    }
}
