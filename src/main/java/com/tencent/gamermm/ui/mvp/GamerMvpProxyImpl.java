/*
 * Wraps an MVP object in a dynamic proxy that checks @Require conditions before a call and reports
 * @Page states after it. A call with an unmet condition is not run: it is stored as the one
 * pending call, the condition processor is asked to satisfy the condition, and
 * executeUnfinishedMethod can replay it through the proxy later. Annotations are read from the
 * interface method the proxy receives, so they must be on the interface declarations.
 */
package com.tencent.gamermm.ui.mvp;

import com.tencent.gamematrix.gubase.util.util.ClassUtil;
import com.tencent.gamermm.ui.page.IPageStateManager;
import com.tencent.gamermm.ui.page.Page;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GamerMvpProxyImpl {
    private Object mMvpObj;
    private Object mMvpObjProxy;
    private IConditionProcessor mConditionProcessor;
    private IPageStateManager mPageStateMgr;
    private GamerMvpProxyMethod mUnfinishedMethodCache = null;

    public GamerMvpProxyImpl(final Object mvpObj, IConditionProcessor conditionProcessor, IPageStateManager pageStateMgr) {
        mMvpObj = mvpObj;
        mConditionProcessor = conditionProcessor;
        mPageStateMgr = pageStateMgr;
        try {
            // The proxy implements the interfaces ClassUtil.getAllInterfaceArray returns for the
            // object's class. If the object is null or proxy creation throws, getProxy returns
            // null.
            mMvpObjProxy = Proxy.newProxyInstance(mvpObj.getClass().getClassLoader(), ClassUtil.getAllInterfaceArray(mvpObj.getClass()), (proxy, method, args) -> {
                Require requireAnnotation = method.getAnnotation(Require.class);
                if (requireAnnotation != null) {
                    // Calls marked @Require return here and do not reach the @Page notification
                    // below.
                    return processRequireCondition(method, args, requireAnnotation.value());
                }
                Object result = method.invoke(mMvpObj, args);
                Page pageAnnotation = method.getAnnotation(Page.class);
                if (pageAnnotation != null) {
                    if (mPageStateMgr != null)
                        mPageStateMgr.onStateChange(pageAnnotation.state());
                }
                return result;
            });
        } catch (Exception e) {
            mMvpObjProxy = null;
        }
    }

    public Object getProxy() {
        return mMvpObjProxy;
    }

    /**
     * Checks conditions in annotation order. The first unmet one stores the call, asks the
     * processor to satisfy it and returns null without running the method. If there is no
     * processor, every call runs.
     */
    private Object processRequireCondition(Method method, Object[] args, int[] requireConditions) {
        if (mConditionProcessor != null) {
            for (int condition : requireConditions) {
                if (!mConditionProcessor.checkIfMatch(condition)) {
                    newUnfinishedMethod(method, args);
                    mConditionProcessor.requireToMatch(method, mMvpObj, args, condition);
                    return null;
                }
            }
        }
        try {
            return method.invoke(mMvpObj, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Throws the target's own exception instead of the reflective wrapper around it.
            GamerMvpProxyImpl.<RuntimeException>rethrow(e.getCause());
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public void newUnfinishedMethod(Method method, Object[] args) {
        // The stored target is the proxy, not the raw object, so a replay checks the conditions
        // again. Each new blocked call replaces any earlier pending one.
        mUnfinishedMethodCache = new GamerMvpProxyMethod(mMvpObjProxy, method, args, false);
    }

    public Object executeUnfinishedMethod() {
        Object result = null;
        if (mUnfinishedMethodCache != null && !mUnfinishedMethodCache.isFinished()) {
            // Marked finished before running, so if the replay is blocked again, the new pending
            // entry made by newUnfinishedMethod stays in place.
            mUnfinishedMethodCache.setFinished(true);
            result = mUnfinishedMethodCache.execute();
        }
        return result;
    }
}
