/*
 * Gates calls on login state: state 1 passes only when the auth provider reports a signed-in user,
 * and any other state passes. When state 1 is denied, it opens the login page through the router
 * using a weakly held context, and it returns false in every case.
 */
package app.base.state;

import android.content.Context;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class LoginInterceptor implements app.base.state.RequireInterceptor {
    /**
     * Held weakly, so the page context can still be collected; once it is, handleDenied returns
     * without navigating.
     */
    public WeakReference<Context> contextRef;

    public LoginInterceptor(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public boolean checkAccess(int state) {
        if (1 == state) {
            return GamerProvider.provideAuth().isAlreadyLogin();
        }
        return true;
    }

    @Override
    public boolean handleDenied(Method reqDeniedMethod, Object pRealTarget, Object[] pArgs, int reqState) {
        if (1 == reqState) {
            if (null == contextRef.get() || null == contextRef.get()) {
                return false;
            }
            Router.build("mirora://native.page.Login").go(contextRef.get());
        }
        return false;
    }

}
