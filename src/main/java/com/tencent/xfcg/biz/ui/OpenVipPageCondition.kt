/*
 * A condition that always allows opening the VIP page.
 */
package com.tencent.xfcg.biz.ui

object OpenVipPageCondition : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
