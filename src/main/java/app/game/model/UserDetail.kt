/*
 * Holds a user's nickname, header image URL, product info profile and an untyped list of further
 * profile entries.
 */
package app.game.model

/** 用户信息  */
class UserDetail {
    @JvmField
    var newProfile: List<*>? = null
    @JvmField
    var szNickName: String? = null
    @JvmField
    var szHeaderUrl: String? = null
    @JvmField
    var profile: ProductInfo? = null
}
