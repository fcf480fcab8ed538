package app.radar

import app.feed.model.GameInfo

/**
 * One row of the radar result list: the game the radar found (RadarViewModel fills it from the
 * recommended game list, RadarListFragment shows it).
 */
class RadarGameItem {
    var game: GameInfo? = null
}
