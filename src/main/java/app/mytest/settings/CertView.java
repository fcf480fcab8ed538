/*
 * Receives the certification check result and the outcome of a log upload.
 */
package app.mytest.settings;

import app.base.state.PageView;

public interface CertView extends PageView {

    void showCertInfo(boolean isNeedCert, String jumpUrl,boolean isFail);
    void onUploadFinished(boolean success);

}
