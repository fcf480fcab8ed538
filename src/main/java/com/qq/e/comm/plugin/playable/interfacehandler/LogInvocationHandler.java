/*
 * Turns calls on a dynamic proxy of a logging interface into GDTLogger output, taking args[0] and
 * args[1] as the two parts of the message joined by " : ". Methods v and i go to info and d goes
 * to debug. A third argument that is a Throwable is also logged at error level, whatever the
 * method name.
 */
package com.qq.e.comm.plugin.playable.interfacehandler;

import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LogInvocationHandler implements InvocationHandler {
    private static final String TAG = "TGPlayableAdDelegate LogInvocationHandler ";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals("toString")) {
                return "Proxy@" + Integer.toHexString(hashCode());
            }

            // Both parts must be non-null, or the call logs nothing, not even its Throwable.
            if (args[0] != null && args[1] != null) {

                final String methodName = method.getName();
                if ("v".equals(methodName) || "i".equals(methodName)) {
                    GDTLogger.i(TAG + args[0] + " : " + args[1]);
                } else if ("d".equals(method.getName())) {
                    GDTLogger.d(TAG + args[0] + " : " + args[1]);
                }

                if (args.length == 3 && args[2] instanceof Throwable) {
                    Throwable t = (Throwable) args[2];
                    GDTLogger.e(TAG + args[0] + " : " + args[1] + " get Throwable :", t);
                }
            }


        } catch (Throwable throwable) {
            GDTLogger.e(TAG + "LogInvocationHandler Throwable", throwable);
        }
        return null;
    }
}
