package ad.splash

/**
 * The signed-in user that ad requests are made for, set on login (LoginObserver): [token] is the
 * user's openid and [counter] the login type (2 for QQ, 1 otherwise), as RewardAd.setLoginInfo
 * takes them. [retryCount] is how many reward videos a day may earn play time.
 */
object RequestSigner {

    var token: String = ""

    var counter: Int = 0

    var retryCount: Int = 3
}
