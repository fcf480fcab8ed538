/*
 * A call captured by PresenterProxy.savePending after an interceptor denies it: target, method,
 * arguments and a deferred flag.
 */
package app.base.state;

import java.lang.reflect.Method;

public class PendingInvocation {

    public Object target;
    public Method method;
    public Object[] args;

    /**
     * savePending always passes false here.
     */
    public boolean deferred = false;

    public PendingInvocation(Object pTarget, Method pMethod, Object[] pArgs, boolean pDeferred) {
        this.target = pTarget;
        this.method = pMethod;
        this.args = pArgs;
        this.deferred = pDeferred;
    }
}
