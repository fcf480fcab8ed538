/*
 * Lets the host answer getConfig requests by path, with returnType naming the expected value type
 * from ConfigType and defaultValue supplied by the caller.
 */
package com.tencent.ams.dynamicwidget

interface OutConfigGetter {
    fun getConfig(path: String, @ConfigType returnType: Int, defaultValue: Any?): Any

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConfigType {
        companion object {
            const val String = 0
            const val Int = 1
            const val Long = 2
            const val Double = 3
            const val Boolean = 4
        }
    }
}
