/*
 * Shared top-level helpers for the lite app: a process-wide Application handle, a permission
 * check, dp conversion, log-friendly descriptions of stream-quality and device-info objects,
 * compound-drawable setters for TextView, dialog and toast shortcuts, and activity launches that
 * catch launch exceptions. Several helpers read liteApplication; until it is assigned,
 * getLiteAppType returns liteAppInitialValue and the context-free showToast does nothing.
 */
package com.tencent.pioneer.lite

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.pioneer.lite.ui.dialog.LiteCommonDialog

/**
 * Process-wide application handle, null until assigned elsewhere; each reader in this file treats
 * null as "skip" or "use the default".
 */
var liteApplication: Application? = null

/**
 * Any result other than PERMISSION_GRANTED, including a denial, gives false.
 */
fun Context.checkPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Log-only summary of a quality profile's id, name and bandwidth bounds, wrapped in braces.
 */
fun GmCgGameStreamQualityCfg.desc(): String {
    return "{pId: $pId, pName: $pName, pBandwidthMin: $pBandwidthMin, pBandwidthMax: $pBandwidthMax}"
}

/**
 * Built by string concatenation, so a null field prints as the text "null" instead of failing.
 */
val GUUnifyDeviceInfo.desc: String get() {
    return "buildModel: " + buildModel + ", buildBrand: " + buildBrand + ", buildDevice: " + buildDevice +
            ", buildManufacturer: " + buildManufacturer + ", buildCpuAbi: " + buildCpuAbi + ", androidID: " + androidID +
            ", IMEI: " + imei + ", QIMEI: " + qimei + ", XID: " + xid + ", OAID: " + oaid + ", IMSI: " + imsi
}

/*
 * dp 转化为像素
 */
val Number.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Tries the application's own metaData bundle first, and only if that is null asks the package
 * manager; the package name falls back to PACKAGE_NAME when packageName is null.
 */
fun getLiteAppType(): Int {
    // Prefer the application's own meta-data, fall back to querying the package manager
    val metaData = liteApplication?.applicationInfo?.metaData?.also {
        GULog.i("LiteExtensions", "get metaData $it from own applicationInfo")
    } ?: liteApplication?.packageManager?.getApplicationInfo(liteApplication?.packageName ?: PACKAGE_NAME, PackageManager.GET_META_DATA)
        ?.metaData?.also {
            GULog.i("LiteExtensions", "get metaData $it from package manager")
        }
    // The elvis only fires when no bundle was found; a bundle without a "liteApp" key makes getInt
    // return 0, not liteAppInitialValue. With liteApplication null both lookups are null, so the
    // result is liteAppInitialValue, 1 unless changed.
    return metaData?.getInt("liteApp") ?: liteAppInitialValue.also { GULog.i("LiteExtensions", "liteApp is $it") }
}

/**
 * 是否正在加载云端通讯
 *
 * @receiver GmCgPlayStatus
 * @return true: 正在加载云端通讯
 */
fun GmCgPlayStatus.isLoading(): Boolean {
    // Works only because status codes rise as the connection progresses; any status whose code is
    // below StatusRTCConnected's counts as still loading.
    return statusCode < GmCgPlayStatus.StatusRTCConnected.statusCode
}

/**
 * A non-null delay always goes through postDelayed, even a delay of 0. Without a delay the
 * runnable runs inline when the caller is already on the main looper, otherwise it is posted to
 * this handler's own looper.
 */
fun Handler.runOnMainThread(runnable: Runnable, delay: Long? = null) {
    delay?.let {
        this.postDelayed(runnable, it)
    } ?: run {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            this.post(runnable)
        }
    }
}

fun TextView.setLeftDrawable(
    @DrawableRes drawableResId: Int,
    left: Int = 0,
    top: Int = 0,
    width: Int,
    height: Int,
    padding: Int = 0
) {
    // Bounds are (left, top, left + width, top + height); for example left 4, width 20 gives a
    // right edge of 24. If getDrawable yields null, neither the drawable nor the padding changes.
    ContextCompat.getDrawable(this.context, drawableResId)?.let { drawable ->
        drawable.setBounds(left, top, width+left, height+top)
        // setCompoundDrawables keeps the bounds set above, and passing null for the other three
        // sides removes any drawable set there before.
        setCompoundDrawables(drawable, null, null, null)
        compoundDrawablePadding = padding
    }
}

/**
 * Same bounds rule as setLeftDrawable, but places the drawable at the end side and clears the
 * other three sides.
 */
fun TextView.setRightDrawable(
    @DrawableRes drawableResId: Int,
    left: Int = 0,
    top: Int = 0,
    width: Int,
    height: Int,
    padding: Int = 0
) {
    ContextCompat.getDrawable(this.context, drawableResId)?.let { drawable ->
        drawable.setBounds(left, top, width+left, height+top)
        setCompoundDrawables(null, null, drawable, null)
        compoundDrawablePadding = padding
    }
}

/**
 * Same bounds rule as setLeftDrawable, but places the drawable above the text and clears the other
 * three sides.
 */
fun TextView.setTopDrawable(
    @DrawableRes drawableResId: Int,
    left: Int = 0,
    top: Int = 0,
    width: Int,
    height: Int,
    padding: Int = 0
) {
    ContextCompat.getDrawable(this.context, drawableResId)?.let { drawable ->
        drawable.setBounds(left, top, width+left, height+top)
        setCompoundDrawables(null, drawable, null, null)
        compoundDrawablePadding = padding
    }
}

/**
 * Feeds every argument through LiteCommonDialog.Builder in one chain. By default the dialog is
 * neither cancelable nor dismissed by an outside touch, and it is shown at once; pass
 * showImmediately = false to get an unshown dialog to show later.
 */
fun showCommonDialog(
    context: Context,
    title: CharSequence? = null,
    content: CharSequence? = null,
    mainButtonLabel: String? = "我知道了",
    mainButtonClickListener: LiteCommonDialog.OnButtonClickListener? = null,
    subButtonLabel: String? = null,
    subButtonClickListener: LiteCommonDialog.OnButtonClickListener? = null,
    enableCancelable: Boolean = false,
    enableCanceledOnTouchOutside: Boolean = false,
    enableHideNavigation: Boolean = false,
    showImmediately: Boolean = true
): LiteCommonDialog {
    return LiteCommonDialog.Builder(context)
        .setContentTitle(title)
        .setContent(content)
        .setMainButton(mainButtonLabel, mainButtonClickListener)
        .setSubButton(subButtonLabel, subButtonClickListener)
        .enableCancelable(enableCancelable)
        .enableCanceledOnTouchOutside(enableCanceledOnTouchOutside)
        .enableHideNavigation(enableHideNavigation)
        .build()
        .also {
            if (showImmediately) it.show()
        }
}

/**
 * Picks the long or short LibraryHelper toast; the text goes through toString, so any spans in it
 * are dropped.
 */
fun showToast(context: Context, text: CharSequence, isLongDuration: Boolean = false) {
    if (isLongDuration) {
        LibraryHelper.showToastLongTime(text.toString())
    } else {
        LibraryHelper.showToast(text.toString())
    }
}

/**
 * Context-free overload that does nothing while liteApplication is null.
 */
fun showToast(text: CharSequence, isLongDuration: Boolean = false) {
    liteApplication?.let { showToast(it, text, isLongDuration) }
}

/**
 * Any Exception from the launch, such as no matching activity, is logged and the same intent is
 * handed to failCallback. With no callback, the caller gets no sign of the failure.
 */
fun Activity.startActivityForResultSafely(intent: Intent, requestCode: Int, failCallback: ((Intent) -> Unit)? = null) {
    try {
        startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        GULog.e("LiteExtensions", "startActivity " + e.message, e)
        failCallback?.invoke(intent)
    }
}

/**
 * Same catch-log-callback behaviour as startActivityForResultSafely, for a plain startActivity.
 */
fun Context.startActivitySafely(intent: Intent, failCallback: ((Intent) -> Unit)? = null) {
    try {
        startActivity(intent)
    } catch (e: Exception) {
        GULog.e("LiteExtensions", "startActivity " + e.message, e)
        failCallback?.invoke(intent)
    }
}

/**
 * Result of getLiteAppType when no metaData bundle is found; it is a var, so it can be changed
 * before that call.
 */
var liteAppInitialValue: Int = 1

/**
 * Package looked up by getLiteAppType when the application reports no package name.
 */
const val PACKAGE_NAME = "com.tencent.mirora"

private const val TAG = "LiteExtensions"
