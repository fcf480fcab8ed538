/*
 * A plain data holder for the string fields of Midas initialisation, with equals, hashCode and
 * copy generated by the data class.
 */
package com.tencent.xfcg.biz.ngr

data class MidasInitParam (
    val offerId: String,
    val openId: String,
    val openKey: String,
    val sessionId: String,
    val sessionType: String,
    val pf: String,
    val pfKey: String,
    val zoneId: String,
    val env: String,
    val goodsZoneId: String,
    val locale: String
)
