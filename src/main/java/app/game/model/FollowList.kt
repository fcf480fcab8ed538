/*
 * Holds one page of follow entries and the total count as public fields.
 */
package app.game.model

/** 关注列表  */
class FollowList {
    @JvmField
    var total = 0
    @JvmField
    var rows: List<FollowInfo>? = null
}
