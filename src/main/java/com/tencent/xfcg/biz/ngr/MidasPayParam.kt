/*
 * Holds the fields of one Midas payment request: account and session data, zone and role, product
 * details and flags. As a data class it gets equals, hashCode and copy, and only offerId can be
 * reassigned.
 */
package com.tencent.xfcg.biz.ngr

data class MidasPayParam(
    var offerId: String,
    val openId: String,
    val openKey: String,
    val sessionId: String,
    val sessionType: String,
    val pf: String,
    val pfKey: String,
    val zoneId: String,
    val roleId: String,
    val varItem: String,
    val depositGameCoin: Boolean,
    val productId: String,
    val productType: Int,
    val productInnerId: String, // 道具id
    val saveValue: String,
    val stopPaymentAfterReproviding: Boolean,
    val isPandora: Boolean,
    val platid: String,
    val area: String,
    val partition: String,
    val appExtends: String,
)
