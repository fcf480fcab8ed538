package com.tencent.gamermm.interfaze.comm;

import gamer.common.util.ErrorHandlingSubscriber;

/**
 * Subscriber for a request whose answer is not used: a value is dropped, an error goes through
 * ErrorHandlingSubscriber (error code, toast, report).
 */
public class EmptyRespSubscriber<T> extends ErrorHandlingSubscriber<T> {
    @Override
    public void onNext(T t) {
    }
}
