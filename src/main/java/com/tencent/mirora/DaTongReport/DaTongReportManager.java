/*
 * Gives the process one DaTongReportManager, created eagerly when the class loads and reached
 * through getInstance; the private constructor stops other code from making more.
 */
package com.tencent.mirora.DaTongReport;

import com.tencent.mirora.UfoTvApplication;

public class DaTongReportManager {
    private static final String TAG = " DaTongReportManager";
    private static DaTongReportManager mDaTongReportManager = new DaTongReportManager();

    private DaTongReportManager() {

    }

    public static DaTongReportManager getInstance() {
        return mDaTongReportManager;
    }


    private boolean mInit = false;

    public void init(UfoTvApplication app) {
    }
}
