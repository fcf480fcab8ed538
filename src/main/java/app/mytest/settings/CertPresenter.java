/*
 * Presenter contract for querying the account's certification state.
 */
package app.mytest.settings;

import app.base.state.PagePresenter;

public interface CertPresenter extends PagePresenter {

    void requestCertInfo(boolean isFail);
}
