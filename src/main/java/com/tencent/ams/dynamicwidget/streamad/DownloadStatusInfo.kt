/*
 * Immutable value pairing a download's status code with its progress and display text.
 */
package com.tencent.ams.dynamicwidget.streamad

data class DownloadStatusInfo(val status: Int, val progress: Float, val text: String)
