/*
 * Holds one pair with a fixed key and a replaceable value.
 */
package com.tencent.android.gldrawable.utils

data class KeyValue<K, V>(
    val key: K,
    var value: V
)
