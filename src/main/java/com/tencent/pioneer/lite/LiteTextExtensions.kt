package com.tencent.pioneer.lite

/**
 * Shows this text as a toast (showToast), short unless isLongDuration.
 */
fun CharSequence.showToast(isLongDuration: Boolean = false) {
    showToast(this, isLongDuration)
}

/** This many dp in pixels (dp). */
fun Number.getDp(): Float = this.dp

/** value dp in pixels (dp). */
@JvmName("dpOf")
fun getDp(value: Number): Float = value.dp

/** The lite app's type from its "liteApp" meta-data (getLiteAppType): 0 is the Pioneer app. */
val liteAppType: Int
    get() = getLiteAppType()

/**
 * runOnMainThread with the work as a trailing lambda: posted after delay when given, else run
 * at once on the main thread or posted to it.
 */
fun android.os.Handler.runOnMainThread(delay: Long? = null, runnable: () -> Unit) {
    runOnMainThread(Runnable { runnable() }, delay)
}
