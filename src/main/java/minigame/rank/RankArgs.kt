/*
 * Holds the argument key for a rank fragment's category id, exposed to Java as RankArgs.
 */
@file:JvmName("RankArgs")

package minigame.rank

val CATEGORY_ID_KEY = "category_id"
