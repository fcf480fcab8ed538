package app.zennorio.popup

/**
 * Holds a game id plus hero, skin, business info, display and URL strings for one play item.
 * Getters expose all of them except gameId, and nothing in the class assigns a field. All six
 * fields feed equality, hashing and the printed text.
 */
class SlicePlayInfo {
    /**
     * Defaults to 0 and has no getter, yet it is compared in equals and hashed first.
     */
    private var gameId: Long = 0

    private var heroId: String? = null

    private var skinId: String? = null
    private var bizInfo: String? = null
    private var display: String? = null
    private var url: String? = null


    fun getBizInfo(): String? {
        return bizInfo
    }

    fun getDisplay(): String? {
        return display
    }

    fun getHeroId(): String? {
        return heroId
    }

    fun getSkinId(): String? {
        return skinId
    }

    fun getUrl(): String? {
        return url
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlicePlayInfo) return false

        if (gameId != other.gameId) return false
        if (heroId != other.heroId) return false
        if (skinId != other.skinId) return false
        if (bizInfo != other.bizInfo) return false
        if (display != other.display) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits with xor, so a gameId of 5 hashes to 5;
        // each null string then adds 0 before the next multiply by 31.
        var result = gameId.hashCode()
        result = 31 * result + (heroId?.hashCode() ?: 0)
        result = 31 * result + (skinId?.hashCode() ?: 0)
        result = 31 * result + (bizInfo?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SlicePlayInfo(" +
                "gameId=" + gameId +
                ", heroId=" + heroId +
                ", skinId=" + skinId +
                ", bizInfo=" + bizInfo +
                ", display=" + display +
                ", url=" + url +
                ")"
    }
}
