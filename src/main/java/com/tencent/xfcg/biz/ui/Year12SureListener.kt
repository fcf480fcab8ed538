/*
 * The sure button opens webUrl through the router's web route and then finishes the activity, so
 * the loading flow ends once the page is opened.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.xfcg.biz.ui.loading.StartZennoRioDialog
import com.tencent.xfcg.biz.util.RouterManager

class Year12SureListener(
    private val webUrl: String,
    private val fragment: LoadingFragment
) : StartZennoRioDialog.SureListener {
    override fun onClick() {
        Router.build(RouterManager.buildWebRouter(webUrl, "", true))
            .go(fragment.context)
        fragment.activity?.finish()
    }

}
