/*
 * Callback that passes a successful window result to FloatWindowManager.showWindow with both the
 * stored activity and the reporting one.
 */
package app.floatwindow;

import android.app.Activity;

import app.messaging.callback.MessageCallback;

public final class FloatWindowAction implements MessageCallback<Activity, BaseFloatWindow<?>, Throwable> {

    public final Activity activity;

    public FloatWindowAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Activity activity, BaseFloatWindow<?> window) {
        FloatWindowManager.showWindow(this.activity, activity, window);
    }
}
