/*
 * Holds a private handler that ignores its Intent and shows a fixed not-installed toast.
 */
package com.tencent.pioneer.lite.play

import android.content.Intent
import com.tencent.pioneer.lite.showToast

private val NotInstalledToastTimeDialog1 = { _: Intent -> "未安装咪咕快游".showToast() }
