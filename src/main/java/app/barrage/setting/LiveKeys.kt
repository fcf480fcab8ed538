/*
 * Holds two constant key strings, for profile uid and chosen quality, behind getters.
 */
package app.barrage.setting

private val PROFILE_UID_KEY = "profile_uid"
fun getProfileUidKey(): String {
    return PROFILE_UID_KEY
}

private val CHOOSE_QUALITY_KEY = "choose_quality"
fun getChooseQualityKey(): String {
    return CHOOSE_QUALITY_KEY
}
