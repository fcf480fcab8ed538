/*
 * Defines each state's contract: a name, enter and exit hooks, and message handling returning
 * HANDLED or NOT_HANDLED.
 */
package com.tencent.pioneer.lite.statemachine;

import android.os.Message;

public interface IState {
    boolean HANDLED = true;

    boolean NOT_HANDLED = false;

    String getName();

    void enter();

    void exit();

    boolean processMessage(Message msg);
}
