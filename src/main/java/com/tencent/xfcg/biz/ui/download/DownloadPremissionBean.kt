/*
 * Serializable carrier of the game details that the download-permission panel reads. Every field
 * is nullable or defaults to zero, so a bean built with no arguments is valid.
 */
package com.tencent.xfcg.biz.ui.download

import java.io.Serializable

data class DownloadPremissionBean(var szDeveloper: String? = null,
                                  var szPublisher: String? = null,
                                  var szGameVer: String? = null,
                                  var privacyPolicyURL: String? = null,
                                  var gameId: Long = 0L,
                                  var szGameDesc: String? = null,       //产品功能介绍
                                  var downloadBanner :String?= null,
                                  var gameSize : Long = 0L) : Serializable
