/*
 * Carries a paged result of subscribed games. It can be read from outside but set only inside the
 * class.
 */
package app.game.model

/** 订阅游戏列表 */
class SubscriptionData {
    var subsGameList: PageResult<GameEntry>? = null
        private set
}
