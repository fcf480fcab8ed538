/*
 * HttpRequest sets ret and msg only for SERVER_FAILED errors; toString omits code.
 */
package com.tencent.ams.dynamicwidget.http

class RequestError(
    @ErrorCode
    var code: Int
) {
    var ret: Int = 0
    var msg: String? = null

    override fun toString(): String {
        return "ret:$ret, msg:$msg"
    }
}
