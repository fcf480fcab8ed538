/*
 * Carries an app id, an authorization code and a redirect URL as one value. All three strings take
 * part in equality, hashing and the printed text.
 */
package app.privacy.auth

class WxAccessTokenReq(private val app_id: String, private val code: String, private val redirect_url: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WxAccessTokenReq) return false

        if (app_id != other.app_id) return false
        if (code != other.code) return false
        if (redirect_url != other.redirect_url) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order, so swapping two values yields a different hash.
        var result = app_id.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + redirect_url.hashCode()
        return result
    }

    override fun toString(): String {
        return "WxAccessTokenReqBean(app_id=$app_id, code=$code, redirect_url=$redirect_url)"
    }


}
