/*
 * Serializable holder of one game's developer, publisher, version, privacy policy link,
 * description and banner. Every field defaults to null or zero.
 */
package com.tencent.mirora.zennorio.download

import java.io.Serializable

data class DownloadPremissionBean(

    var szDeveloper: String? = null,
    var szPublisher: String? = null,
    var szGameVer: String? = null,
    var privacyPolicyURL: String? = null,
    var gameId: Long = 0,
    var szGameDesc: String? = null,
    var downloadBanner: String? = null
) : Serializable
