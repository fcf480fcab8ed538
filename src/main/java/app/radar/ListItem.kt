/*
 * Pairs a list row's view type, 0 by default, with its optional data.
 */
package app.radar

open class ListItem<T> {
    var type: Int = 0
        private set
    var data: T? = null

    constructor(type: Int = 0, data: T? = null) {
        this.type = type
        this.data = data
    }

}
