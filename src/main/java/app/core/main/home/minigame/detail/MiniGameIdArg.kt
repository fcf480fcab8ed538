/*
 * Holds one key string for a mini-game id argument.
 */
package app.core.main.home.minigame.detail

/**
 * 迷你游戏详情页参数
 */
object MiniGameIdArg {
    val miniGameIdKey = "miniGameId"
}
