/*
 * Single constant that names the field holding a game id.
 */
package app.gamedetail

object GameIdKeys{
    const val GAME_ID_FIELD = "iGameId"
}
