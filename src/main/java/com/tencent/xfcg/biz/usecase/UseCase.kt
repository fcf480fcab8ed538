/*
 * Generic contract mapping one input to one output.
 */
package com.tencent.xfcg.biz.usecase

/**
 *@description 用例
 */
interface UseCase<INPUT, OUTPUT> {

    fun execute(input: INPUT): OUTPUT

    /**
     * Optional cleanup hook; the default does nothing.
     */
    fun onCleared() {}
}
