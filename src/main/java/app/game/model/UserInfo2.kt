/*
 * Pairs a user's base details with their level info. Either one may be null.
 */
package app.game.model

class UserInfo2 {
    @JvmField
    var baseInfo: UserDetail? = null
    @JvmField
    var levelInfo: LevelInfo? = null
}
