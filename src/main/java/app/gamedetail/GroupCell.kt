package app.gamedetail

/**
 * 分段单元信息
 */
class GroupCell(val name: String?, val position: Int = 0, val key: String = "", val count: String? = "", var isSelect: Boolean = false, var cellCount: Int = 1)
