/*
 * Binds fixed stream-ad identifiers (a log tag, a module id and an ad type) to the inherited
 * BaseEngineHelper, as a single process-wide object.
 */
package com.tencent.ams.dynamicwidget.streamad

import android.annotation.SuppressLint
import com.tencent.ams.dynamicwidget.BaseEngineHelper

@SuppressLint("StaticFieldLeak")
object StreamAdEngineHelper : BaseEngineHelper() {

    override val tag: String
        get() = "StreamAdEngineHelper"

    override val moduleId: String
        get() = "qqnews-stream-mosaic"

    override val adType: String
        get() = "2"
}
