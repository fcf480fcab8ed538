/*
 * Constants for the game id argument key and a fragment tag.
 */
package app.gamedetail

object GameDetailArgs {
    const val GAME_ID = "game_id"
    const val FRAGMENT_TAG = "GameDetailBaseFragment"
}
