package app.gamer.core.ui.base.page

/**
 * One load of a list page: the rows (data), whether it was a refresh (from the first page), and
 * whether it failed.
 */
class PageResult(
    private val data: Any? = null,
    private val isRefresh: Boolean = false,
    private val isError: Boolean = false
) {
    fun getData(): Any? = data

    fun isRefresh(): Boolean = isRefresh

    fun isFailed(): Boolean = isError
}
