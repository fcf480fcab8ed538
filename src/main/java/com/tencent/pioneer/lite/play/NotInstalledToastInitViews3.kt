/*
 * Holds a private handler that ignores its Intent and shows the same not-installed toast.
 */
package com.tencent.pioneer.lite.play

import android.content.Intent
import com.tencent.pioneer.lite.showToast

private val NotInstalledToastInitViews3 = { _: Intent -> "未安装咪咕快游".showToast() }
