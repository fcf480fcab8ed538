/*
 * The cancel button of the no-real-name dialog finishes the hosting activity, if one is still
 * attached.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.ui.loading.StartZennoRioDialog

class NoRealNameCancelListener(
    private val fragment: LoadingFragment
) : StartZennoRioDialog.CancelListener {
    override fun onClick() {
        fragment.activity?.finish()
    }

}
