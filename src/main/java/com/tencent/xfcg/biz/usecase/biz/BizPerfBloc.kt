/*
 * Reacts to session notify events and to a dump toggle. For type "GAME_EVENT", the message text is
 * matched against fixed substrings. A "midas_config" message is parsed as JSON, and its object is
 * joined with the local prepare params into a tip string that is published through tipLiveData.
 * Observers attach to that stream with onMidasTipRefrensh. Two other markers call CGViewModel
 * actions. Separately, provideOnDumpPerfClickListener creates one ZennoRioSessionDumpHelper on
 * first use and toggles dumping on each call.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.ui.CGViewModel
import com.tencent.xfcg.biz.ui.config.debug.ZennoRioSessionDumpHelper
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "BizPerfBloc"

internal class BizPerfBloc {

    private val tipLiveData = SafeLiveData<String>()
    private var sessionDumpHelper: ZennoRioSessionDumpHelper? = null

    fun onGmCgPlayDcEventCommonNotify(type: String?, msg: String?, cgPrepareParams: CGPrepareParams, cgViewModel: CGViewModel) {
        CGLog.i(
            TAG, StringUtil.format(
                "onGmCgPlayDcEventCommonNotify(%s, %s)",
                type, msg
            )
        )
        // Only "GAME_EVENT" is handled, so any other type, including null, ends after the log
        // line.
        when (type) {
            "GAME_EVENT" -> {
                if (StringUtil.isEmpty(msg)) {
                    return
                }
                when {
                    // The when branches are tested in order and the first match wins, so a message
                    // that contains both "midas_config" and a later marker only takes this branch.
                    msg?.contains("midas_config") == true -> {

                        val msgJson = CGJsonUtil.getJsonObjectFromString(msg)
                        // If the message is not parsed into an object, or it has no "midas_config"
                        // object, nothing is logged or published.
                        if (msgJson != null) {
                            val midasConfig = CGJsonUtil.getJsonObjectFromJsonObject(msgJson, "midas_config")
                            if (midasConfig != null) {
                                val info = midasConfig.toString()
                                CGLog.i(TAG, "onGmCgPlayDcEventCommonNotify midas_config: $info")
                                onSessionMidasInfoGot(info, cgPrepareParams)
                            }
                        }
                    }
                    // A message containing this marker is matched with no action, and because it
                    // matches first, later markers in the same text are not acted on.
                    msg?.contains("try_play_statu") == true -> {
                    }
                    msg?.contains("GAMEMATRIX:iOSPAY") == true -> {
                        cgViewModel.openAssistHelp(true)
                    }
                    msg?.contains("GAMEMATRIX:TRY_PLAY_END") == true -> {
                        cgViewModel.openDownloadDialog()
                    }
                }
            }
        }
    }


    fun onMidasTipRefrensh(owner: LifecycleOwner, observer: Observer<String>) {
        this.tipLiveData.observe(owner, observer)
    }

    /**
     * The remote part and the local part are appended with no newline between them, so they appear
     * on one line under the header.
     */
    fun onSessionMidasInfoGot(midasInfo: String, cgPrepareParams: CGPrepareParams) {
        val msg = StringBuffer()
        msg.append("米大师信息：").append("\n")
        msg.append("[云端] $midasInfo")
        msg.append("[本地] midasEnv: ${cgPrepareParams.midasEnvType} midasPayType: ${cgPrepareParams.midasPayType}")
        CGLog.i(TAG, "midashi:$msg")
        // Observers registered through onMidasTipRefrensh receive this text.
        this.tipLiveData.setValue(msg.toString())
    }


    /**
     * The helper is built from the first call's context and ids, and later calls reuse it whatever
     * params they pass. If create yields null, this call does nothing and creation is tried again
     * next time.
     */
    fun provideOnDumpPerfClickListener(context: Context, params: CGPrepareParams) {
        if (sessionDumpHelper == null) {
            sessionDumpHelper = ZennoRioSessionDumpHelper.create(
                context,
                params.gameId,
                params.gameMatrixId
            )
        }
        val helper = sessionDumpHelper ?: return
        // Each call flips the state: the first call starts dumping, the next one stops it.
        if (helper.isInDumping) {
            helper.stopDump()
        } else {
            helper.startDump()
        }
    }
}
