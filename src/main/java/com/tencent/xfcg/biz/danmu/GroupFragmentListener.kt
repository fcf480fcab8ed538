/*
 * Callback for opening the detail view of the group described by a GroupParamBean.
 */
package com.tencent.xfcg.biz.danmu

interface GroupFragmentListener {
    fun onOpenGroupDetail(bean: GroupParamBean)
}
