/*
 * Copies the route's three extras from the launching intent into the public fields of
 * SystemInstallerActivity. The two strings fall back to the field's current value when their extra
 * is absent.
 */
package com.tencent.gamermm.apkdist.install;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class SystemInstallerActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object para) {
        SystemInstallerActivity injectTarget = (SystemInstallerActivity)para;

        Bundle bundle = injectTarget.getIntent().getExtras();
        // An intent with no extras leaves all three fields untouched.
        if (bundle == null) {
            return;
        }

        injectTarget.installPath = bundle.getString("install_path",injectTarget.installPath);

        injectTarget.packageName = bundle.getString("package_name", injectTarget.packageName);

        // The id is read as a Serializable and cast to Long, which matches the boxed Long put in
        // by start(); a missing key yields null.
        injectTarget.installId = (Long)bundle.getSerializable("install_id");
    }

}
