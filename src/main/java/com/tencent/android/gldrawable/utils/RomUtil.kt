/*
 * Detects the device ROM by reading system properties through the getprop command. Only the EMUI
 * property is queried; a value that is found is cached in romName and romVersion and answers later
 * checks.
 */
package com.tencent.android.gldrawable.utils

import java.io.BufferedReader
import java.io.InputStreamReader

object RomUtil {
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    private const val KEY_VERSION_SMARTISAN = "ro.smartisan.version"
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    private var romName: String? = null
    private var romVersion: String? = null
    private const val ROM_EMUI = "EMUI"
    private const val ROM_MIUI = "MIUI"
    private const val ROM_FLYME = "FLYME"
    private const val ROM_OPPO = "OPPO"
    private const val ROM_SMARTISAN = "SMARTISAN"
    private const val ROM_VIVO = "VIVO"
    private const val ROM_QIKU = "QIKU"
    val isEmui: Boolean
        get() = check(ROM_EMUI)

    /**
     * Returns the first output line of getprop, or null when that line is empty or missing; the
     * finally block releases the child process even if reading throws.
     */
    private fun getProp(name: String?): String? {

        val process = Runtime.getRuntime().exec("getprop $name")
        try {
            BufferedReader(InputStreamReader(process.inputStream), 1024).use {
                val line = it.readLine()
                return if (line.isNullOrEmpty()) {
                    null
                } else {
                    line
                }
            }
        } finally {
            process.errorStream.close()
            process.destroy()
        }
    }

    /**
     * Once romName is set, it answers from the cache without starting a process; when the property
     * is absent romName stays null, so each later call runs getprop again and returns false.
     */
    private fun check(rom: String): Boolean {
        if (romName != null) {
            return romName == rom
        }
        withDeveloperWatch {
            getProp(KEY_VERSION_EMUI)?.let {
                romVersion = it
                romName = ROM_EMUI
            }
        }
        return romName == rom
    }
}
