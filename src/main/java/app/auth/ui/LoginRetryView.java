/*
 * Presenter contract whose single callback retries an action, given its code and message.
 */
package app.auth.ui;

import app.base.state.PagePresenter;

public interface LoginRetryView extends PagePresenter {
    void onRetry(String action, int code, String msg);
}
