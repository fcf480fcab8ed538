package com.tencent.gamereva.zennorio.play.statemachine;

import android.os.Message;

public interface IState {

    /**
     * These are the return values for processMessage. NOT_HANDLED passes the message on to the
     * parent state.
     */
    boolean HANDLED = true;
    boolean NOT_HANDLED = false;

    /**
     * state enter
     */
    void enter();

    /**
     * state exit
     */
    void exit();

    /**
     * handle message
     * @param msg the message wait to handle
     * @return true if consume this msg otherwise false.
     */
    boolean processMessage(Message msg);

    /**
     * get state name
     */
    String getName();
}
