package app.core.feature.common.list.page

/**
 * One load of a paged list: the rows (list), whether it added a later page (round) or was the
 * first page, whether no page follows (end), whether it was a restart or a pull-to-refresh, and
 * whether it failed (error; list is then null).
 */
class PageResult(
    private val list: List<*>? = null,
    private val round: Boolean = false,
    private val end: Boolean = false,
    private val restart: Boolean = false,
    private val refresh: Boolean = false,
    private val error: Boolean = false
) {
    fun data(): List<*>? = list

    fun isFirstPage(): Boolean = !round

    fun isNoMore(): Boolean = end

    fun isError(): Boolean = error
}
