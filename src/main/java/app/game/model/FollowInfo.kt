/*
 * Holds one follow list entry: the follower's nested user info, a followed flag and the follow
 * time string.
 */
package app.game.model

class FollowInfo {
    @JvmField
    var iFollowerQQ: String? = null
    @JvmField
    var userInfo: UserInfo2? = null
    @JvmField
    var isFollowed = false
    @JvmField
    var dtFollowTime: String? = null
}
