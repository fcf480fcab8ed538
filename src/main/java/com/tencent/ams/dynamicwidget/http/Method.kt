/*
 * Source-only marker annotation with the two method strings that requestSync dispatches on.
 */
package com.tencent.ams.dynamicwidget.http

@Retention(value = AnnotationRetention.SOURCE)
annotation class Method {
    companion object {
        const val GET = "get"
        const val POST = "post"
    }
}
