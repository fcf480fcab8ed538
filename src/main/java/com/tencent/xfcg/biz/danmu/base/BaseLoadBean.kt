/*
 * Wraps a loaded payload with boolean flags that describe how the load happened and how the list
 * footer should look. The constructor copies each argument into the mutable fields, which default
 * to null or false.
 */
package com.tencent.xfcg.biz.danmu.base

class BaseLoadBean {

    constructor(
        bean: Any? = null,


        loadMore: Boolean = false,

        logMoreEnd: Boolean = false,

        isRefrensh: Boolean = false,

        isError: Boolean = false,
        isFirst: Boolean = false,

        loadMoreViewGone: Boolean = false

        )

    {
        this.isError = isError
        this.bean = bean
        this.loadMoreViewGone = loadMoreViewGone
        this.logMoreEnd = logMoreEnd
        this.isRefrensh = isRefrensh
        this.loadMore = loadMore
        this.isFirst = isFirst
    }
    /**
     * Untyped payload; readers must cast it to the type the producer stored.
     */
    var bean: Any? = null

    //是否加载更多
    var loadMore: Boolean = false


    //是否加载更多结束
    var logMoreEnd: Boolean = false

    //是否下拉刷新
    var isRefrensh: Boolean = false
    var isFirst: Boolean = false


    var isError:Boolean=false

    var loadMoreViewGone:Boolean=false
}
