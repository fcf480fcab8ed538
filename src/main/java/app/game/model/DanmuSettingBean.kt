package app.game.model

/**
 * Danmaku display settings of the Huya landscape room, saved as JSON under "danmu_setting_cache".
 * danmuSize is the text size in dp, danmuAlpha the opacity in percent (0..100), danmuState 0 shows
 * danmaku on the whole screen, 1 on the half, 2 turns them off.
 */
class DanmuSettingBean {
    var danmuSize: Int = 14
    var danmuAlpha: Int = 100
    var danmuState: Int = 0
}
