/*
 * Group of CircleIconLoader items that share one top, speed and lane value.
 */
package app.danmu2

class DanmuBatch {
    val items: ArrayList<CircleIconLoader> = ArrayList()
    var top = 0
    var speed = 0f
    var lane = 0
}
