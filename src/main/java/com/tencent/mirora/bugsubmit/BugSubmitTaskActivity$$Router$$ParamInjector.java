/*
 * Copies the "bug_submit" string extra from the target activity's intent into its bugSubmitId
 * field. With no extras, or no such key, the field keeps its current value.
 */
package com.tencent.mirora.bugsubmit;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class BugSubmitTaskActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        BugSubmitTaskActivity substitute = (BugSubmitTaskActivity) target;
        Bundle bundle = substitute.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        substitute.bugSubmitId = bundle.getString("bug_submit", substitute.bugSubmitId);
    }
}
