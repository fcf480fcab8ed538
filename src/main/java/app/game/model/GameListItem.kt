/*
 * Game list entry whose config and store data can be read from outside but set only inside the
 * class. Its display text is derived from the store data.
 */
package app.game.model

import app.feed.model.GameConfig
import app.feed.model.GameStore2

/** 游戏列表项 */
class GameListItem {
    var zennoRioInfo: GameConfig? = null
        get() {
            return field
        }
        private set

    private var iSubscribeCnt: Int = 0
    private var iSubscribed: Int = 0
    var gameStore: GameStore2? = null
        get() {
            return field
        }
        private set

    fun getStatusText(): String {
        // Only iAllowDownload == 1 gives the online label. A null store or any other value gives
        // the coming-soon label.
        return if (gameStore?.iAllowDownload == 1) "已上线" else "敬请期待"
    }

    fun getTagsText(): String {
        val tags = gameStore?.szGameTags ?: ""
        // Pipe-separated tags become slash-separated, e.g. "a|b" gives "a/b". A null store or
        // empty tags give empty text.
        return if (tags.isEmpty()) "" else tags.split("|").joinToString("/")
    }
}
