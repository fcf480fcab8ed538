/*
 * Shared helpers: a JSON media type for OkHttp request bodies, two builders for publish-time text,
 * and a View extension that flips visibility and runs an optional callback.
 */
@file:JvmName("ViewUtilsKt")

package app.core

import android.view.View
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

@JvmField
val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

/** 拼接文本与发布时间，文本为空时只返回发布时间 */
fun joinWithPublishTime(text: String?, time: String?): String? {
    if (text.isNullOrEmpty()) {
        return formatPublishTime(time)
    }
    // Two spaces separate the text from the time label, e.g. "abc" and "10:00" give "abc  发布于:
    // 10:00".
    return text + "  " + formatPublishTime(time)
}

/** 发布时间文案，时间为空时返回空串 */
fun formatPublishTime(time: String?): String? {
    if (time.isNullOrEmpty()) {
        return ""
    }
    return "发布于: $time"
}

fun View.toggleVisibility(
    onShow: (() -> Unit)? = null,
    onHide: (() -> Unit)? = null
) {
    // Only VISIBLE counts as shown, so INVISIBLE and GONE both become VISIBLE and run onShow.
    if (visibility == View.VISIBLE) {
        visibility = View.GONE
        onHide?.invoke()
    } else {
        visibility = View.VISIBLE
        onShow?.invoke()
    }
}
