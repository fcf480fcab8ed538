/*
 * Builds a Midas payment request JSON object from a caller's payment data. midasPay reads
 * camelCase keys from the input, renames them to the request's snake_case keys and adds fixed
 * currency and channel values. It wraps the product in a one-element product list. The pf value
 * goes through transformPf first, so a pf with an -iap- segment is rewritten to -android-.
 */
package com.tencent.xfcg.biz.ngr

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MidasPayReq {

    @Throws(JSONException::class)
    fun midasPay(midasData: JSONObject) {
        val productId = midasData.optString("productId")
        val pf = midasData.optString("pf")

        // optString yields a non-null string for a missing key, so transformPf's null branch is
        // not reached from this call.
        val transForConrolledAccount = transformPf(midasData.optString("pf"))

        val offerId = midasData.optString("offerId")
        val midasReqObj = JSONObject().apply {
            put("currency_type", "CNY")
            put("offer_id", offerId)
            put("openid", midasData.optString("openId"))
            put("openkey", midasData.optString("openKey"))
            put("pay_channel", "android")
            put("pf", transForConrolledAccount)
            put("pfkey", midasData.optString("pfKey"))
            put("metadata", midasData.optString("appExtends"))


            put(
                "product_list",
                JSONArray().put(JSONObject().apply {
                    put("product_id", productId)
                    put("quantity", 1)
                    put("roleid", midasData.optString("roleId"))
                    put("zoneid", midasData.optString("zoneId"))
                    put("game_info", JSONObject().apply {
                        put("roleid", midasData.optString("roleId"))
                        put("partition", midasData.optString("partition"))
                        put("area", midasData.optString("area"))
                        put("platid", midasData.optString("platid"))
                    })
                })
            )
            put("session_id", midasData.optString("sessionId"))
            put("session_type", midasData.optString("sessionType"))
        }

    }

    private fun transformPf(originPf: String?): String {
        return if (originPf != null) {
            // Example: "x-iap-y" becomes "x-android-y". A value that already contains -android- is
            // left as it is, and replace changes every -iap- occurrence.
            if (originPf.contains("-iap-") && !originPf.contains("-android-")) {
                originPf.replace("-iap-", "-android-")
            } else {
                originPf
            }
        } else {
            ""
        }
    }
}
