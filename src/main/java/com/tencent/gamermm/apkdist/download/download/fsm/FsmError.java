/*
 * Unchecked exception that carries a message for state-machine errors.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public class FsmError extends RuntimeException
{
    public FsmError(String message) {
        super(message);
    }
}
