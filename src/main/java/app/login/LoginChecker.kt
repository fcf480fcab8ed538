/*
 * Runs the block only when the auth provider reports a logged-in user. Otherwise it opens the
 * login page, and this code never runs the block afterwards.
 */
package app.login

import android.content.Context
import app.core.AppNavigation
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamermm.interfaze.GamerProvider

object LoginChecker{
    inline fun runIfLoggedIn(context: Context, loginFuck: () -> Unit){
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            loginFuck.invoke()
        } else {
            Router.build(AppNavigation.getUrlApi().loginPageUrl()).go(context)
        }
    }
}
