/*
 * Describes a list request by channel, game id and an array of sub types. Equality and hashing
 * compare the array's contents rather than its identity, so two requests built from separate but
 * identical arrays match.
 */
package app.zennorio.popup

class MultiGameCollListRequest2 constructor(
    private val channel: String,
    private val gameID: Long,
    private val subTypeList: IntArray
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiGameCollListRequest2

        if (channel != other.channel) return false
        if (gameID != other.gameID) return false
        // Plain != on two IntArrays would compare references; contentEquals compares length and
        // each element in order.
        if (!subTypeList.contentEquals(other.subTypeList)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + gameID.hashCode()
        result = 31 * result + subTypeList.contentHashCode()
        return result
    }

    override fun toString(): String {
        // The printed name drops the trailing 2 of the class name, and the array is shown element
        // by element.
        return "MultiGameCollListRequest(channel=$channel, gameID=$gameID, subTypeList=${subTypeList.contentToString()})"
    }
}
