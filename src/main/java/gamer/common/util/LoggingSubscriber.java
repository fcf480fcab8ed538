/*
 * Rx Subscriber base that logs completion at debug level and logs non-null errors with their stack
 * trace under tag "c".
 */
package gamer.common.util;

import android.util.Log;

import com.tencent.gamematrix.gubase.log.api.GULog;

import rx.Subscriber;

public abstract class LoggingSubscriber<T> extends Subscriber<T> {
    public final static String tag = "c";

    @Override
    public void onCompleted() {
        Log.d(tag, "response complete");
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            return;
        }
        GULog.e(tag, e.getMessage(), e);
    }
}
