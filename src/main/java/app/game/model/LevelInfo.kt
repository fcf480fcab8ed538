/*
 * Holds a single integer level, which defaults to 0, as a public field.
 */
package app.game.model

class LevelInfo {
    @JvmField
    var iLevel = 0
}
