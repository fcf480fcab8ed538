package app.discover.feed

/**
 * 发现页跳转目标传参 key
 */
object ArgKeys {
val categoryId: String = "categoryId"  // 选中的频道 ID
/**
 * Argument key holding the play position passed to the discover target.
 */
val playPosition: String = "playPosition"
}
