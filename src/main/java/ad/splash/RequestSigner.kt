package ad.splash

import java.security.MessageDigest

/**
 * The signed-in user that ad requests are made for, set on login (LoginObserver): [token] is the
 * user's openid and [counter] the login type (2 for QQ, 1 otherwise), as RewardAd.setLoginInfo
 * takes them. [retryCount] is how many reward videos a day may earn play time. [buildSign] signs the
 * reward claim (the code and time the server's prepare step gave) for the reward request.
 */
object RequestSigner {

    var token: String = ""

    var counter: Int = 0

    var retryCount: Int = 3

    /** The lower-case hex MD5 of code followed by ts. */
    fun buildSign(code: String?, ts: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(((code ?: "") + ts).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
