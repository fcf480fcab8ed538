/*
 * Source-only marker annotation whose companion holds the two failure codes that RequestError
 * carries.
 */
package com.tencent.ams.dynamicwidget.http

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCode {
    companion object {
        const val HTTP_FAILED = 1
        const val SERVER_FAILED = 2
    }
}
