/*
 * Wraps an object in a JDK dynamic proxy over all of its interfaces. Methods annotated @Require
 * send each required state through the interceptor before reaching the target. A denied call is
 * recorded as pending and handed to handleDenied, and the proxy returns null. Other methods run
 * directly and, when annotated @Page, afterwards switch the page state manager. Only one pending
 * call is kept, and a later denial replaces it.
 */
package app.base.state;

import com.tencent.gamematrix.gubase.util.util.ClassUtil;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;

import app.pagestate.PageStateManager;
import app.pagestate.PageStateManagerImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PresenterProxy  {

    public Object target;
    public Object proxy;
    public PendingInvocation pending = null;

    public app.base.state.RequireInterceptor interceptor;

    public PageStateManager pageStateManager;

    public PresenterProxy(Object pTarget, RequireInterceptor pInterceptor, PageStateManager pageStateManager) {
        this.target = pTarget;
        this.interceptor = pInterceptor;
        this.pageStateManager = pageStateManager;

        try {
            // Any exception while building, such as a null target, is swallowed and getProxy then
            // returns null.
            proxy = Proxy
                    .newProxyInstance(pTarget.getClass().getClassLoader(), ClassUtil.getAllInterfaceArray(pTarget.getClass()),
                            (pProxy, pMethod, pArgs) -> {
                                // Read from the interface method the proxy receives, so @Require
                                // on the implementing class alone has no effect.
                                Require accessReq = pMethod.getAnnotation(Require.class);
                                if (null != accessReq) {
                                    // --- intercepts
                                    return invokeWithInterceptor(pMethod, pArgs, accessReq.value());
                                } else {
                                    Object before = stateOf(this.pageStateManager);
                                    Object result = pMethod.invoke(target, pArgs);

                                    // The annotation is read from the interface method being
                                    // called, and the state switch runs only after the call
                                    // returns normally, unless the call switched the page itself
                                    // (a list shown empty stays empty).
                                    Page page = pMethod.getAnnotation(Page.class);
                                    // Example: before is Loading and the call leaves it Loading,
                                    // so the annotated state is applied; a call that itself moved
                                    // to Empty changes the snapshot and is left alone. With a
                                    // manager other than PageStateManagerImpl both snapshots are
                                    // null, so the switch always runs.
                                    if(page != null && this.pageStateManager != null && before == stateOf(this.pageStateManager)){
                                        this.pageStateManager.switchState(page.state());
                                    }
                                    return result;
                                }
                            });
        } catch (Exception e) {
            proxy = null;
        }
    }

    private static Object stateOf(PageStateManager manager) {
        // Only the concrete manager exposes its state; any other manager yields null, which makes
        // the before/after comparison always equal.
        return manager instanceof PageStateManagerImpl ? ((PageStateManagerImpl) manager).state : null;
    }

    public Object getProxy() {
        return proxy;
    }

    public void savePending(Method pMethod, Object[] pArgs) {
        // Stores the proxy, not the raw target, so invoking the saved call runs through this
        // handler and its checks again; each save overwrites the previous one.
        pending = new PendingInvocation(proxy, pMethod, pArgs, false);
    }

    public final Object invokeWithInterceptor(Method pMethod, Object[] pArgs, int[] reqStates) {
        if (null != interceptor) {
            // States are checked in annotation order; the first failing state stops the loop, so
            // handleDenied runs once, for that state, and its return value is ignored.
            for (int state : reqStates) {
                if (!interceptor.checkAccess(state)) {
                    savePending(pMethod, pArgs);

                    interceptor.handleDenied(pMethod, target, pArgs, state);
                    return null;
                }
            }
        }
        try {
            // Exceptions thrown by the target are passed on to the caller.
            return pMethod.invoke(target, pArgs);
        } catch (IllegalAccessException e) {
            // An access failure is only printed; the method then falls through and returns null.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the caller sees the target's own exception,
            // checked or not.
            PresenterProxy.<RuntimeException>rethrow(e.getCause());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        // The cast is erased at runtime, so any Throwable is thrown unchanged without being
        // declared.
        throw (T) t;
    }

}
