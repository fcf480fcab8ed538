/*
 * Navigation contract for fragment hosts: pop the last fragment, or open the comment or
 * group-detail fragment for a GroupParamBean.
 */
package com.tencent.xfcg.biz.danmu.base

import com.tencent.mirora.danmu.GroupParamBean

interface FragmentBackInter {
    fun removeLastFragment()

    fun openCommentFragment(bean: GroupParamBean)

    fun openGroupDetailFragment(bean: GroupParamBean)
}
