/*
 * Shared string keys and fragment tag for mini-game detail arguments.
 */
package app.core.main.home.minigame.detail

object MiniGameDetailArgs {
    val miniGameIdKey = "miniGameId"
    val miniGamePositionKey = "miniGamePosition"
    val detailFragmentTag = "MiniGameDetailFragment"
}
