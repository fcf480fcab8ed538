/*
 * Sends tracking events for the highlight and match-detail screens. Each of the six methods builds
 * an EventTracker with a fixed event id and type string, adds the caller's action as its only
 * parameter, and sends it at once. reportRelease and reportMatchDetailShow pass type "2", and the
 * other four pass "1".
 */
package app.videomanager.report

import gamer.common.util.EventTracker

object HighlightReporter {

    fun reportRelease(action: String) {
        EventTracker("content_highlight_release", "2")
            .addParam("action", action)
            .track()
    }

    fun reportMatchDetailShow(action: String) {
        EventTracker("content_matchdetail_show", "2")
            .addParam("action", action)
            .track()
    }

    fun reportMatchDetailClick(action: String) {
        EventTracker("content_matchdetail_click", "1")
            .addParam("action", action)
            .track()
    }

    fun reportHighlightShare(action: String) {
        EventTracker("content_highlight_share", "1")
            .addParam("action", action)
            .track()
    }

    fun reportVideoPlay(action: String) {
        EventTracker("content_highlight_videoplay", "1")
            .addParam("action", action)
            .track()
    }

    fun reportVideoManager(action: String) {
        EventTracker("content_highlight_videomanager", "1")
            .addParam("action", action)
            .track()
    }
}
