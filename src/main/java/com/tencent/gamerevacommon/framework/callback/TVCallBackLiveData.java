/*
 * Extends MutableLiveData so that observers receive a wrapper holding either data or an Error,
 * with isSuccess telling which to read. postSuccess and postFailure use postValue, so they can be
 * called from any thread. Delivery happens on the main thread, and several quick posts may merge
 * so that only the last one is delivered.
 */
package com.tencent.gamerevacommon.framework.callback;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamerevacommon.framework.error.Error;

public class TVCallBackLiveData<T> extends MutableLiveData<TVCallBackLiveData.StateFulLiveData<T>> {

    private static final String TAG = "TVCallBackLiveData";

    public void postSuccess(T data) {
        postValue(new StateFulLiveData(data));
    }

    public void postFailure(Error error) {
        postValue(new StateFulLiveData(error));
    }

    public static class StateFulLiveData<T> {
        private boolean isSuccess;

        public boolean isSuccess() {
            return isSuccess;
        }

        private T data;
        private Error error;

        /**
         * Only one of data and error is set by each constructor. The other stays null.
         */
        public StateFulLiveData(T data) {
            this.data = data;
            this.isSuccess = true;
        }

        public StateFulLiveData(Error error) {
            this.error = error;
            this.isSuccess = false;
        }

        public T getData() {
            return data;
        }

        public Error getError() {
            return error;
        }
    }
}
