package app.gamer.main.base.mvvm.page

/**
 * One load of a list page: the rows, whether they add to the rows already shown (isMore),
 * whether the load went through (success), whether no further page follows (noMore), and
 * whether it failed (isError).
 */
class PageResult<T>(
    val data: List<T>? = null,
    val isMore: Boolean = false,
    val success: Boolean = false,
    val noMore: Boolean = false,
    val isError: Boolean = false
)
