/*
 * Holds a game id, three popup configs for enter, playing and exit, a flag for whether the enter
 * popup was shown, and a list of collection entries. Only the game id has a setter here. Equality
 * and hashing rest on the list alone.
 */
package app.zennorio.popup

class ZennoRioPopup {
    private var gameId: Long = 0
    fun setGameId(gameId: Long) {
        this.gameId = gameId
    }

    private var enterPopup: PopupConfig2? = null
    private var playingPopup: PopupConfig2? = null
    private var exitPopup: PopupConfig2? = null
    /**
     * Starts false; no method here changes it.
     */
    private var enterPopupShown = false

    /**
     * Element type is unchecked; equality delegates to the list's own equals, and a null list
     * hashes to 0.
     */
    private var multiCollList: List<*>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZennoRioPopup) return false

        // Two popups with different game ids or configs still compare equal when their lists
        // match.
        if (multiCollList != other.multiCollList) return false

        return true
    }

    override fun hashCode(): Int {
        return multiCollList?.hashCode() ?: 0
    }

    /**
     * The printed name says ZennoRioPopupBean, not the class name, and omits every field except
     * multiCollList.
     */
    override fun toString(): String {
        return "ZennoRioPopupBean(multiCollList=$multiCollList)"
    }
}
