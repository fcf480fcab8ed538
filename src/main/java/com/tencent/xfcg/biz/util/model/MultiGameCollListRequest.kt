/*
 * Holds a channel, a game id and a sub-type array. Generated data-class equality would compare
 * arrays by reference, so equals and hashCode use content: two requests with intArrayOf(2, 3) are
 * equal.
 */
package com.tencent.xfcg.biz.util.model

data class MultiGameCollListRequest(
    val channel: String,
    val gameID: Long,
    val subTypeList: IntArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiGameCollListRequest

        if (channel != other.channel) return false
        if (gameID != other.gameID) return false
        if (!subTypeList.contentEquals(other.subTypeList)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + gameID.hashCode()
        result = 31 * result + subTypeList.contentHashCode()
        return result
    }
}
