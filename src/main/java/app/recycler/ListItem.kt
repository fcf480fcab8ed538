/*
 * Pairs a data value with the view type that RecyclerAdapter uses to choose a layout.
 */
package app.recycler

class ListItem<T>(val itemType: Int, val data: T)
