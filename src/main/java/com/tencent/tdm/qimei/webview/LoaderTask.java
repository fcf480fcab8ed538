/*
 * Runnable that calls PageLoader.loadPage and logs any exception instead of letting it reach the
 * thread running the task.
 */
package com.tencent.tdm.qimei.webview;

import com.tencent.tdm.qimei.logging.ErrorLogger;

public class LoaderTask implements Runnable {

    public final PageLoader loader;

    public LoaderTask(PageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            PageLoader.loadPage(this.loader);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
