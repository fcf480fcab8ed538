package com.tencent.xfcg.biz.util.route

/**
 * 管理 短 Url 的构建
 *
 */
object UrlProvider {

    @JvmStatic
    fun urlOfH5(url: String, title: String, followH5Title: Boolean): String {
        // The url and title are inserted unencoded, so an ampersand or question mark inside them
        // splits into extra query parameters.
        return "mirora://native.page.GamerWebPageActivity?urlOrData=$url&title=$title&follow_h5_title=${followH5Title}"
    }

}
