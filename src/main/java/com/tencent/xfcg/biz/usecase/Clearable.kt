/*
 * Single hook for objects that release their state when cleared.
 */
package com.tencent.xfcg.biz.usecase

interface Clearable {
    fun onCleared()
}
