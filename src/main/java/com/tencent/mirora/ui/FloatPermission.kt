/*
 * JSON payload for the float-permission popup, sent with each tracked event.
 */
package com.tencent.mirora.ui

data class FloatPermission(
        val gameId: Long,
        val gameMatrixId: String
)
