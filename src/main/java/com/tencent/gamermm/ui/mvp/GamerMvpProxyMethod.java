/*
 * Holds one reflective call (target, method and arguments) to run later, plus a finished flag that
 * the caller sets and reads.
 */
package com.tencent.gamermm.ui.mvp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GamerMvpProxyMethod {
    private Object mMvpObj;
    private Method mMethod;
    private Object[] mArgs;
    private boolean mFinished;

    public GamerMvpProxyMethod(Object obj, Method method, Object[] args, boolean finished) {
        mMvpObj = obj;
        mMethod = method;
        mArgs = args;
        mFinished = finished;
    }

    public Object execute() {
        Object result = null;
        if (mMethod != null && mMvpObj != null) {
            try {
                // Exceptions from the call are printed and swallowed, so both a failed call and a
                // method that returns null give null.
                result = mMethod.invoke(mMvpObj, mArgs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }

    public boolean isFinished() {
        return mFinished;
    }
}
