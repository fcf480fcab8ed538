package com.tencent.xfcg.biz.danmu.base

/**
 * One row of a danmu list: the view type the adapter draws it with, and the data it shows.
 */
class BaseViewData<T>(private val type: Int, val data: T) : MultiItemEntity {
    override fun getItemType(): Int = type
}
