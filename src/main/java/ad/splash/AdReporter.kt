package ad.splash

import gamer.common.util.EventTracker

/**
 * Reports of the reward video ("stimulate" ad) that unlocks a cloud game: shown, closed before the
 * reward, and watched to the reward.
 */
object AdReporter {

    fun reportStimulateShow(gameId: Long) {
        EventTracker("stimulate_ad_show", "2")
            .addParam("game_id", gameId.toString())
            .track()
    }

    fun reportStimulateClose(gameId: Long) {
        EventTracker("stimulate_ad_close", "1")
            .addParam("game_id", gameId.toString())
            .track()
    }

    fun reportStimulateDone(gameId: Long) {
        EventTracker("stimulate_ad_done", "2")
            .addParam("game_id", gameId.toString())
            .track()
    }
}
