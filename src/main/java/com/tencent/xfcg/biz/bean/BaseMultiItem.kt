/*
 * Exposes an integer itemType that multi-type list items implement.
 */
package com.tencent.xfcg.biz.bean

interface BaseMultiItem {
    val itemType: Int
}
