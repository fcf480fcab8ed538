/*
 * Handles the "operateMidas" command that a web page sends over the JS bridge. It reads an
 * "operation" field and then initialises or releases either the native Midas payment SDK or its H5
 * mode in the page's X5 WebView. cmdProcess parses the command data and processMidasOperation
 * dispatches on the operation. Each branch reports back to the page through cmdResult, using a
 * JSON string built by generateResult. The native path first fetches pay credentials from the
 * server and only then initialises the SDK, so its reply reaches the page asynchronously, while
 * the H5 path also toggles the host's Midas H5 flag.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk
import com.tencent.gamematrix.gubase.util.util.AESUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.smtt.sdk.WebView
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.ui.BaseActivity
import com.tencent.xfcg.biz.ui.web.JsBridgeHost
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.model.PayInfoRepBean
import com.tencent.xfcg.biz.util.model.PayInfoReqBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import org.json.JSONException
import org.json.JSONObject
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class JsBridgeOperateMidas(host: JsBridgeHost, webView: BridgeWebView) : JsBridgeCmd(host, webView) {

    companion object {
        const val TAG = "JsBridgeOperateMidas"

        private const val FIELD_OPERATION = "operation"
        private const val OPERATION_INIT_MIDAS_H5 = "initMidasH5"
        private const val OPERATION_INIT_MIDAS_NATIVE = "initMidasNative"
        private const val OPERATION_RELEASE_MIDAS_NATIVE = "releaseMidasNative"
        private const val OPERATION_RELEASE_MIDAS_H5 = "releaseMidasH5"
        private const val FIELD_MIDAS_RESERV = "midas_reserv"
        private const val FIELD_MIDAS_OFFER_ID = "midas_offer_id"
    }

    private val mSubscriptions = CompositeSubscription()

    override fun cmdName() = "operateMidas"

    /**
     * Malformed JSON is only logged, so the page gets no reply. A missing operation becomes an
     * empty string, which falls into the no-op branch and also sends nothing.
     */
    override fun cmdProcess() {
        try {
            val jsonStr = cmdData()
            CGLog.i(TAG, "${cmdName()}: $jsonStr")

            val jo = JSONObject(jsonStr)
            val operation = JsonUtil.getStringFromJsonObject(jo, FIELD_OPERATION, "")

            processMidasOperation(operation, jo)
        } catch (e: JSONException) {
            CGLog.e("midas", e.message, e)
        }
    }

    /**
     * Only the four known operation names trigger work; any other value is ignored without a
     * reply.
     */
    private fun processMidasOperation(operation: String, jo: JSONObject) {
        when (operation) {
            OPERATION_INIT_MIDAS_NATIVE -> initMidasNative(jo)
            OPERATION_RELEASE_MIDAS_NATIVE -> releaseMidasNative()
            OPERATION_INIT_MIDAS_H5 -> initMidasH5()
            OPERATION_RELEASE_MIDAS_H5 -> releaseMidasH5()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Reads the optional midas_reserv and midas_offer_id fields, falling back to the defaults
     * below, then requests pay info for the current app and user on the io scheduler.
     * ResponseConvert unwraps the response before the subscriber sees it. The page hears of
     * success only after the SDK init call returns. Nothing is sent when the response is null,
     * when the activity is gone or finishing, or when the user type is neither 1 nor 2.
     */
    private fun initMidasNative(jo: JSONObject) {
        CGLog.i(TAG, "initMidasNative")

        val signWxDefault = "wechattype=sign&wechatSignVersion=v2"
        val usePreProduction = false
        // user type 2 is QQ, 1 is WeChat
        val isQQ = XfCgAuthInfo.getUserType() == 2
        // The fallback offer id is picked by user type and is used only when the page omits
        // midas_offer_id.
        val defaultOfferId = if (isQQ) "1450027593" else "1450027596"

        val midasReserv = JsonUtil.getStringFromJsonObject(jo, FIELD_MIDAS_RESERV, signWxDefault)
        val midasOfferId = JsonUtil.getStringFromJsonObject(jo, FIELD_MIDAS_OFFER_ID, defaultOfferId)

        val isDebug = false

        ApiService.req().getPayInfo(
            PayInfoReqBean(
                XfCgAuthInfo.getAppId(),
                XfCgAuthInfo.getUserId()
            )
        ).subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .map { payInfoRepBean ->
                if (isQQ && payInfoRepBean != null) {
                    // isQQ was fixed before the request was sent, so decryption follows the user
                    // type at call time. The branch in onNext reads the user type again when the
                    // response arrives.
                    payInfoRepBean.pay_token = AESUtil.zxDecrypt(payInfoRepBean.pay_token, 1)
                }
                return@map payInfoRepBean
            }
            .subscribe(object : CommonRespSubscriber<PayInfoRepBean?>() {
                override fun onNext(payInfoRepBean: PayInfoRepBean?) {
                    payInfoRepBean ?: return

                    // The client property is set before the activity check, so it takes effect
                    // even when init is then skipped.
                    GUMidasSdk.setClientProperty(midasReserv)

                    val activity = mHost.ownActivity
                    if (activity == null || activity.isFinishing) return
                    var context: Context = activity
                    if (activity is BaseActivity) {
                        context = activity.containerContext ?: activity.baseContext
                    } else {
                        context = activity.baseContext
                    }

                    // QQ init passes the decrypted pay_token with pf and pfkey, while WeChat init
                    // passes access_token instead; both use the host's Midas environment.
                    if (XfCgAuthInfo.getUserType() == 2) {
                        // Android 支付密钥初始化
                        GUMidasSdk.initWithQQ(
                            activity,
                            XfCgHostInfo.getMidasEnv(),
                            isDebug,
                            midasOfferId,
                            payInfoRepBean.openid,
                            payInfoRepBean.pay_token,
                            payInfoRepBean.pf,
                            payInfoRepBean.pfkey,
                            usePreProduction
                        )
                        cmdResult(
                            generateResult(
                                OPERATION_INIT_MIDAS_NATIVE,
                                true,
                                "success"
                            )
                        )
                    } else if (XfCgAuthInfo.getUserType() == 1) {
                        CGLog.i(TAG, "use midas wx offer id: $midasOfferId")
                        // Android 支付密钥初始化
                        GUMidasSdk.initWithWx(
                            activity,
                            XfCgHostInfo.getMidasEnv(),
                            isDebug,
                            midasOfferId,
                            payInfoRepBean.openid,
                            payInfoRepBean.access_token,
                            usePreProduction
                        )
                        cmdResult(
                            generateResult(
                                OPERATION_INIT_MIDAS_NATIVE,
                                true,
                                "success"
                            )
                        )
                    }
                }
            })
    }

    private fun releaseMidasNative() {
        CGLog.i(TAG, "releaseMidasNative")

        // do nothing
        cmdResult(
            generateResult(
                OPERATION_RELEASE_MIDAS_NATIVE,
                true,
                "success"
            )
        )
    }

    /**
     * The context is the container context of a BaseActivity when there is one, else the
     * activity's base context, and null when there is no activity. The cast of mWebView to the X5
     * WebView sits inside the try. A ClassCastException or any init failure is therefore reported
     * to the page with the exception message, or "error" when the message is null.
     */
    private fun initMidasH5() {
        CGLog.i(TAG, "initMidasH5")

        val activity = mHost.ownActivity
        val context = if (activity is BaseActivity) {
            activity.containerContext ?: activity.baseContext
        } else {
            activity?.baseContext
        }
        // A failed H5 init is reported to the page as a failure and H5 is not enabled.
        try {
            // noinspection ConstantConditions
            XfCgHostBehaviorProxy.get().h5PayInitX5(context, mWebView as WebView)
        } catch (e: Exception) {
            e.printStackTrace()
            cmdResult(
                generateResult(
                    OPERATION_INIT_MIDAS_H5,
                    false,
                    e.message ?: "error"
                )
            )
            return
        }

        // The H5 flag is raised only after init returned normally.
        mHost.onMidasH5Enable(true)

        cmdResult(
            generateResult(
                OPERATION_INIT_MIDAS_H5,
                true,
                "success"
            )
        )
    }

    /**
     * Release always reports success, after calling the SDK's H5Release and then lowering the host
     * flag.
     */
    private fun releaseMidasH5() {
        CGLog.i(TAG, "releaseMidasH5")

        APMidasPayAPI.H5Release()
        mHost.onMidasH5Enable(false)

        cmdResult(
            generateResult(
                OPERATION_RELEASE_MIDAS_H5,
                true,
                "success"
            )
        )
    }

    /**
     * For example, generateResult("releaseMidasH5", true, "success") returns
     * {"operation":"releaseMidasH5","result":true,"msg":"success"}. A JSONException is logged and
     * yields an empty string.
     */
    internal fun generateResult(operation: String, result: Boolean, msg: String): String {
        var ret = ""

        ret = try {
            val out = JSONObject()
            out.put(FIELD_OPERATION, operation)
            out.put("result", result)
            out.put("msg", msg)
            out.toString()
        } catch (e: JSONException) {
            CGLog.e("midas", e.message, e)
            ""
        }

        return ret
    }
}
