/*
 * Runs an in-game Midas payment flow driven by commands that arrive with a JSON string.
 * onGmCgDcMidasPayEvent sends the init command to initX86Midas, which sets up APMidasPayAPI and
 * reports init status through the session. It sends the pay command to handleMidasPay, which
 * stores the parsed parameters and posts a unified-buy request to the backend. A reply carrying
 * url_params goes to startMidasPay, which opens the SDK pay page, and the SDK callback reports the
 * result through mSession and clears the stored pay data. mSession is only set by init, and each
 * new pay request overwrites mMidasPayData, which the launch step reads.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.content.Context

import com.google.gson.Gson
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.midas.api.APMidasResponse
import com.tencent.midas.api.IAPMidasPayCallBack
import com.tencent.midas.api.request.APMidasGameRequest
import com.tencent.midas.api.request.APMidasGoodsRequest
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.danmu.bean.X86PayResult
import com.tencent.xfcg.biz.ngr.McMidasInitStatusRequest
import com.tencent.xfcg.biz.ngr.McMidasPayRequest
import com.tencent.xfcg.biz.ngr.MidasInitParam
import com.tencent.xfcg.biz.ngr.MidasPayParam
import com.tencent.xfcg.biz.ui.BaseActivity
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.session.CGSession

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class X86PayBloc {

    val TAG = "X86PayBloc"
    /**
     * Holds the parameters of the current pay. handleMidasPay sets it, midasPay reads its offerId,
     * startMidasPay reads every request field from it, and it is nulled once the SDK returns a
     * response.
     */
    private var mMidasPayData: MidasPayParam? = null
    var mSession: CGSession? = null
    var prepareParam: CGPrepareParams? = null
    /**
     * Cleared on init and after each SDK response; on a zero result code it is the single entry in
     * the product list sent back.
     */
    private var mCurrentMidasProductId = ""

    // 是否在拉起米大师支付页面中
    var mIsPayScence = false
    /**
     * Its containerContext is used both to init the SDK and to launch the pay page; when activity
     * is null, a null context is passed.
     */
    var activity: BaseActivity? = null

    var midasPayCallBack: ((result: Boolean, msg: String) -> Unit)? = null

    /**
     * Maps the camelCase keys of midasData onto the snake_case body the backend expects, with a
     * single product of quantity one. optString gives "" for absent keys. offer_id comes from
     * mMidasPayData, so handleMidasPay must have stored it first.
     */
    fun midasPay(midasData: JSONObject) {
        val goodsId = midasData.optString("productId")
        val pf = midasData.optString("pf")
        val currencyUnit = "CNY"
        val offerId = mMidasPayData?.offerId
        val payMediaId = transformPf(pf)
        val args = JSONObject()
        args.put("currency_type", currencyUnit)
        args.put("offer_id", offerId)
        args.put("openid", midasData.optString("openId"))
        args.put("openkey", midasData.optString("openKey"))
        args.put("pay_channel", "android")
        args.put("pf", payMediaId)
        args.put("pfkey", midasData.optString("pfKey"))
        args.put("metadata", midasData.optString("appExtends"))
        val productList = JSONArray()
        val itemJsonObj = JSONObject()
        itemJsonObj.put("product_id", goodsId)
        itemJsonObj.put("quantity", 1)
        itemJsonObj.put("roleid", midasData.optString("roleId"))
        itemJsonObj.put("zoneid", midasData.optString("zoneId"))
        val gameInfo = JSONObject()
        gameInfo.put("roleid", midasData.optString("roleId"))
        gameInfo.put("partition", midasData.optString("partition"))
        gameInfo.put("area", midasData.optString("area"))
        gameInfo.put("platid", midasData.optString("platid"))
        itemJsonObj.put("game_info", gameInfo)
        productList.put(itemJsonObj)
        args.put("product_list", productList)
        args.put("session_id", midasData.optString("sessionId"))
        args.put("session_type", midasData.optString("sessionType"))
        val requestBody = args.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // The response is converted, fetched on the io scheduler and delivered on the main thread.
        // Only a non-null url_params goes on to the pay page; otherwise the flow stops here.
        ApiService.req().doUnifiedBuyGoods(requestBody).map(ResponseConvert())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<X86PayResult>() {
                override fun onNext(data: X86PayResult?) {
                    data?.url_params?.let {
                        startMidasPay(it, activity?.containerContext)
                    }
                }
            })
    }

    /**
     * prepareParam is stored for every command, and commands other than the two matched here do
     * nothing else.
     */
    fun onGmCgDcMidasPayEvent(cmd: String?, midasData: String, prepareParam: CGPrepareParams?, session: CGSession?) {
        GULog.i(TAG, "onGmCgDcMidasPayEvent cmd=$cmd midasData=$midasData")
        this.prepareParam = prepareParam
        if (cmd == "CGSDK_MIDAS_PAY_INIT_REQ") {
            initX86Midas(midasData, session)
        } else if (cmd == "CGSDK_MIDAS_PAY_REQ") {
            handleMidasPay(midasData)
        }
    }

    private fun initX86Midas(initParam: String, session: CGSession?) {
        mSession = session
        mCurrentMidasProductId = ""
        // Malformed JSON makes Gson throw, so neither the SDK init nor the status event happens.
        val data: MidasInitParam = Gson().fromJson(initParam, MidasInitParam::class.java)
        val request = APMidasGameRequest()
        request.offerId = data.offerId
        request.openId = prepareParam?.android_offer_id
        request.openKey = data.openKey
        request.sessionId = data.sessionId
        request.sessionType = data.sessionType
        request.pf = transformPf(data.pf)
        request.pfKey = data.pfKey
        GULog.i(TAG, "init -> env: $data, transform pf: ${request.pf}")
        // The environment comes from the parsed init parameters, and SDK logging is turned off
        // before init.
        APMidasPayAPI.setEnv(data.env)
        APMidasPayAPI.setLogEnable(false)
        APMidasPayAPI.init(activity?.containerContext, request)
        session?.sendDcEventRequest(McMidasInitStatusRequest(true))
    }

    /**
     * replace swaps every "-iap-" occurrence. For example, "a-iap-b" becomes "a-android-b", a pf
     * that already contains "-android-" is returned unchanged, and null gives "".
     */
    fun transformPf(originalPf: String?): String {
        if (originalPf == null) return ""

        var pf = originalPf
        // 更换Pf
        if (pf.contains("-iap-") && pf.contains("-android-").not()) {
            pf = pf.replace("-iap-", "-android-")
        }
        return pf
    }

    private fun handleMidasPay(payParam: String) {
        mMidasPayData = Gson().fromJson(payParam, MidasPayParam::class.java)
        mMidasPayData?.also { data ->
            data.offerId = prepareParam?.android_offer_id.orEmpty()
            midasPay(JSONObject(payParam))
        }
    }

    fun startMidasPay(urlParams: String, activity: Context?) {
        val data = mMidasPayData
        GULog.i(TAG, "startMidasPay midasPayUrlParam: $urlParams, offerid: ${data?.offerId}")
        val request = APMidasGoodsRequest()
        request.offerId = data?.offerId
        request.openId = data?.openId
        request.openKey = data?.openKey
        request.sessionId = data?.sessionId
        request.sessionType = data?.sessionType
        request.pf = transformPf(data?.pf)
        request.pfKey = data?.pfKey
        // Token type 1 goes together with goodsTokenUrl, which carries the url_params returned by
        // the backend.
        request.tokenType = 1
        request.goodsTokenUrl = urlParams
        GULog.i(TAG, "start launch pay APMidasGoodsRequest: ${Gson().toJson(request)}")
        // Stays true while the pay page is shown; both SDK callbacks set it back to false.
        mIsPayScence = true
        GUMidasSdk.launchPay(activity, request, object : IAPMidasPayCallBack {
            override fun MidasPayCallBack(midasResp: APMidasResponse?) {
                mIsPayScence = false
                GULog.i(
                    TAG,
                    "MidasPayCallBack: resultCode: ${midasResp?.resultCode}, resultMsg:${midasResp?.resultMsg}, extendInfo: ${midasResp?.extendInfo}" +
                            ", payReserve1: ${midasResp?.payReserve1}, mCurrentMidasProductId: $mCurrentMidasProductId"
                )
                // A null response sends nothing and leaves mMidasPayData and the product id as
                // they were.
                midasResp?.also { resp ->
                    mSession?.sendDcEventRequest(
                        McMidasPayRequest(
                            resp.resultCode,
                            listOf(
                                if (resp.resultCode == 0) {
                                    // Only a zero result code reports the current product id; any
                                    // other code sends a list holding one empty string.
                                    mCurrentMidasProductId
                                } else {
                                    ""
                                }
                            ),
                            resp.resultInerCode,
                            resp.resultMsg
                        )
                    )
                    mCurrentMidasProductId = ""
                    mMidasPayData = null
                }
            }

            // The login-needed path only clears the flag and logs. It sends no event to the
            // session and keeps mMidasPayData.
            override fun MidasPayNeedLogin() {
                mIsPayScence = false
                GULog.i(TAG, "MidasPayCallBack MidasPayNeedLogin")
            }
        })
    }
}
