/*
 * Formats a date as HH:mm when it is less than a full day (24 hours) from now, otherwise as MM-dd.
 * For example, three hours ago gives HH:mm, and thirty hours ago gives a diff of 1 and MM-dd.
 */
package app.date

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {
    @SuppressLint("SimpleDateFormat")
    fun formatTime(date: Date): String {
        val formatTime: String
        val now = Date()
        val diff = (now.time - date.time) / (24 * 60 * 60 * 1000)
        formatTime = if (diff != 0L) {
            SimpleDateFormat("MM-dd").format(date)
        } else SimpleDateFormat("HH:mm").format(date)
        return formatTime
    }
}
