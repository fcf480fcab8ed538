/*
 * JSON payload for the device-timeout popup: game identity, name, icon, launch types.
 */
package com.tencent.mirora.ui

data class DeviceTimeout(
        val gameId: Long,
        val gameName: String,
        val gameIcon: String,
        val gamePlayType: Int,
        val gameActivityType: Int
)
