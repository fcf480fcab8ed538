/*
 * Holds the Bundle key that `MiniGameCategoryFragment` uses to store and read its category id.
 */
package app.home.minigame.item

object CategoryArgs {
    const val categoryIdKey = "category_id"
}
