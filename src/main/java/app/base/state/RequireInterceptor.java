package app.base.state;

import java.lang.reflect.Method;

/**
 * The proxy checks each required state with checkAccess and calls handleDenied on the first one
 * that fails.
 */
public interface RequireInterceptor {

    /**
     * @return true - for pass, false for rejection.
     */
    public boolean checkAccess(int state);

    /**
     * Called when a required state is not met.
     */
    public boolean handleDenied(Method reqDeniedMethod, Object pRealTarget, Object[] pArgs, int reqState);

}
