/*
 * Relays live-room barrage messages to a shared list of listeners. registerLiveCallback hooks the
 * Huya SDK so that each incoming record reaches onBarrageReceived. That method copies the record
 * into a ShareContent with a coloured comment and sends it to every listener. dispatchBarrage lets
 * other code push an already-built ShareContent to the same listeners. The list is one
 * process-wide mutable list held by the object, and it does not remove duplicates.
 */
package app.barrage

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.game.model.ShareContent
import com.dallevex.huyasdk.api.HuyaLiveBarrage
import com.dallevex.huyasdk.api.HuyaLiveBarrageReceiveInfo
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R

object BarrageManager {

    @JvmField
    var listeners = mutableListOf<BarrageListener>()

    /**
     * 注册直播间回调
     */
    fun registerLiveCallback() {
        // Until this runs, barrages from the SDK never reach the listener list.
        HuyaLiveBarrage.setLiveBarrageCallback {
            onBarrageReceived(it)
        }
    }

    fun dispatchBarrage(bean: ShareContent) {
        listeners.forEach {
            it.onBarrage(bean)
        }
    }

    private fun onBarrageReceived(receiveInfo: HuyaLiveBarrageReceiveInfo) {
        val barrageMessage = ShareContent().apply {
            presenterUid = receiveInfo.presenterId
            this.senderNick = receiveInfo.senderNick
            senderUid = receiveInfo.senderUid
            fromAppName = receiveInfo.fromAppName
            content = receiveInfo.content
            // Inside apply, senderNick and content are the fields just copied onto the
            // ShareContent, so the comment is built from those copied values.
            comment = buildCommentText(senderNick, content)
        }

        listeners.forEach {
            it.onBarrage(barrageMessage)
        }
    }

    fun addListener(listener: BarrageListener) {
        // Adding the same listener twice makes it receive each message twice, so callers can check
        // containsListener first.
        listeners.add(listener)
    }

    fun containsListener(listener: BarrageListener): Boolean {
        return listeners.contains(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun buildCommentText(nickName: String, content: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(nickName)
        builder.append(": ")
        // For nick "Ann" and content "hi" the text is "Ann: hi" and subStart is 5, so only "hi" (5
        // to 7) gets the colour span.
        val subStart = builder.length
        builder.append(content)
        // 弹幕内容部分着色
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(LibraryHelper.getAppContext(), R.color.gu_color_601)
            ), subStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    interface BarrageListener {
        fun onBarrage(message: ShareContent)
    }
}
