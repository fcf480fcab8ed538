/*
 * Defines TAG, a fixed string constant for this package.
 */
package app.live.roomlist

object LiveListConstants {
    const val TAG = "HuyaLiveListFragment"
}
