/*
 * Shows a full-screen notice that the membership has expired. The charge button opens the VIP home
 * page for the given from value in a browser route with a request code and then closes the dialog,
 * and cancel only closes it. show() uses the same non-focusable sequence as GameVipChargeDialog.
 */
package com.tencent.gamermm.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.core.AppNavigation
import app.text.span.GamerViewHolder
import app.ui.system.WindowUtils
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R

class GameVipExpireDialog(context: Context, var from: Int) :
    Dialog(context, R.style.GamerFullScreenDialog) {
    val contentHolder by lazy { GamerViewHolder.create(findViewById(android.R.id.content)) }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_charge_vip_expire)
        contentHolder
            .setOnClickListener(R.id.charge_button) {
                // The browser URL is built twice with identical arguments: once for the route and
                // once to derive its request code through Router.getRequestCode.
                Router.build(
                    AppNavigation.getUrlApi().openWebPageWithBrowser(AppNavigation.getUrlApi().openVipHome(from), "", true, false, true)).requestCode(Router.getRequestCode(AppNavigation.getUrlApi().openWebPageWithBrowser(AppNavigation.getUrlApi().openVipHome(from), "", true, false, true))).go(context)
                dismiss() }
            .setOnClickListener(R.id.cancel) { dismiss() }
    }
    override fun show() {
        val window = window
        WindowUtils.setNotFocusable(window)
        super.show()
        WindowUtils.hideNavigationBar(window)
        WindowUtils.clearNotFocusable(window)
    }
}
