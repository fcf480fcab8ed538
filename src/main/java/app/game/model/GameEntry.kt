/*
 * Wraps one subscribed game. Its list item can be read from outside but set only inside the class.
 */
package app.game.model

/** 订阅游戏 */
class GameEntry {
    private var iGameID: Long = 0
    var game: GameListItem? = null
        private set
}
