package com.tencent.xfcg.biz.util.route

import android.net.Uri

/**
 * 管理 短 Url 的构建
 *
 */
object UrlProvider {

    @JvmStatic
    fun urlOfH5(url: String, title: String, followH5Title: Boolean): String {
        // The url and title are encoded, so an ampersand or question mark inside them
        // stays within its own query parameter.
        return "mirora://native.page.GamerWebPageActivity?urlOrData=${Uri.encode(url)}&title=${Uri.encode(title)}&follow_h5_title=${followH5Title}"
    }

}
