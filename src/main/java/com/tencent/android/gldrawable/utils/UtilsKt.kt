/*
 * Small helpers for buffers, threads, files and errors. The error guard withDeveloperWatch either
 * passes a throwable on or logs it, depending on the debug flag, and RomUtil uses it for property
 * lookups.
 */
package com.tencent.android.gldrawable.utils

import android.annotation.SuppressLint
import android.app.Application
import android.os.Looper

import com.tencent.android.gldrawable.base.GlobalManager

import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Decodes from the buffer's position up to its limit and moves the position forward, so a second
 * call returns an empty string.
 */
internal fun ByteBuffer.convertString(charset: Charset): String {
    return charset.decode(this).toString()
}

internal fun Thread.isMainThread(): Boolean {
    return (Looper.getMainLooper().thread === this)
}

/**
 * Deletes every file at any depth below the directory but keeps the directories themselves; a
 * null, missing or non-directory receiver does nothing.
 */
internal fun File?.deleteDirectoryFiles() {
    if (this?.exists() == true && this.isDirectory) {
        if (exists() && isDirectory) {
            listFiles().forEach {
                if (it.isFile) {
                    it.delete()
                } else if (it.isDirectory) {
                    it.deleteDirectoryFiles()
                }
            }
        }
    }
}

/**
 * Gets the Application from ActivityThread through reflection; any exception, including a failed
 * cast when no application exists, is logged and gives null.
 */
@SuppressLint("PrivateApi")
fun getApplicationByReflect(): Application? {
    try {
        val activityThread = Class.forName("android.app.ActivityThread")
        val thread = activityThread.getMethod("currentActivityThread").invoke(null)
        val app = activityThread.getMethod("getApplication").invoke(thread)
        return app as Application
    } catch (e: Exception) {
        Logger.MAIN.e(e)
    }

    return null
}

/**
 * Because it is inline, the block can return from the caller. A caught throwable goes to
 * DeveloperUtils.throwException when the debug-assert flag is on, otherwise it is logged and
 * swallowed.
 */
inline fun withDeveloperWatch(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Throwable) {
        if (GlobalManager.DEBUG_ASSERT_NO_ERRORS) {
            DeveloperUtils.throwException(e)
        } else {
            Logger.MAIN.e("error!!!", e)
        }
    }
}
