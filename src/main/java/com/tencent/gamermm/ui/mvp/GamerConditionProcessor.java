/*
 * Handles condition type 1, the login condition, for proxied MVP calls. It holds only when the
 * auth provider reports a login, and if it is not met the processor opens the login route. The
 * context is held weakly so the processor does not keep it alive.
 */
package com.tencent.gamermm.ui.mvp;

import android.content.Context;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class GamerConditionProcessor implements IConditionProcessor {
    protected WeakReference<Context> mContextRef;

    public GamerConditionProcessor(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public boolean checkIfMatch(int conditionType) {
        switch (conditionType) {
            case 1: // login required
                return GamerProvider.provideAuth().isAlreadyLogin();
        }
        // Any other condition type counts as met.
        return true;
    }

    @Override
    public boolean requireToMatch(Method method, Object proxy, Object[] args, int conditionType) {
        switch (conditionType) {
            case 1: // login required
                if (mContextRef.get() != null) {
                    Router.build("mirora://native.page.Login").go(mContextRef.get());
                }
                // Returns false whether or not the login page was opened; GamerMvpProxyImpl does
                // not use this value.
                return false;
        }
        return false;
    }
}
