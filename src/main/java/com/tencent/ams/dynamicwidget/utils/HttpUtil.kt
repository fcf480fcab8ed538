/*
 * Wraps the dsdk HttpUtils GET and POST calls and fills in a default timeout and retry count when
 * the caller leaves them out. Each shorter overload forwards to the next longer one, so only the
 * longest GET and POST overloads reach HttpUtils.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.HttpUtils

object HttpUtil {
    /**
     * 30 * 1000 = 30000, used whenever a caller passes no timeout.
     */
    private const val DEFAULT_TIMEOUT = 30 * 1000
    private const val DEFAULT_RETRY_TIMES = 1

    /**
     * 执行HTTP GET请求
     */
    fun getHttpJson(urlStr: String): String? {
        // Goes through the timeout overload, which then appends DEFAULT_RETRY_TIMES.
        return getHttpJson(urlStr, DEFAULT_TIMEOUT)
    }

    /**
     * 执行HTTP POST请求
     */
    fun postHttpJson(urlStr: String, body: ByteArray?): String? {
        return postHttpJson(urlStr, body, DEFAULT_TIMEOUT)
    }

    /**
     * 执行HTTP GET请求
     */
    fun getHttpJson(urlStr: String, timeout: Int): String? {
        return getHttpJson(urlStr, timeout, DEFAULT_RETRY_TIMES)
    }

    /**
     * 执行HTTP POST请求
     */
    fun postHttpJson(urlStr: String, body: ByteArray?, timeout: Int): String? {
        return postHttpJson(urlStr, body, timeout, DEFAULT_RETRY_TIMES)
    }

    /**
     * 执行HTTP GET请求
     */
    fun getHttpJson(urlStr: String, timeout: Int, maxRetryTimes: Int): String? {
        return HttpUtils.getHttpJson(urlStr, timeout, maxRetryTimes)
    }

    /**
     * 执行HTTP POST请求
     */
    fun postHttpJson(urlStr: String, body: ByteArray?, timeout: Int, maxRetryTimes: Int): String? {
        return HttpUtils.postHttpJson(urlStr, body, timeout, maxRetryTimes)
    }
}
