package d.g.d.u0.b0.page

/**
 * 页面数据及加载状态
 */
data class PageResult(
    var bean: Any? = null,
    var loadMore: Boolean = false,
    var loadMoreEnd: Boolean = false,
    var isRefrensh: Boolean = false,
    var isError: Boolean = false,
    var isFirst: Boolean = false,
    var loadMoreViewGone: Boolean = false
) {
}
