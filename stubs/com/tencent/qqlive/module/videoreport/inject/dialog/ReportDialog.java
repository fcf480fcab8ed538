// Stand-in for the DT report SDK's reporting dialog (com.tencent.qqlive.module.videoreport):
// a plain Dialog, as the report service is not rebuilt.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.Dialog;
import android.content.Context;

public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
