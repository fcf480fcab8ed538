/*
 * Launch step: passes the stored package name and open mode to PackageManagerHelper.launch, then
 * reports success once that call returns.
 */
package com.tencent.gamermm.apkdist.launch;

import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;
import com.tencent.gamermm.apkdist.base.Process;

public class LaunchProcess extends Process<LaunchMeteData> {
    @Override
    public void doAction() {
        LaunchMeteData metaData = getMetaData();
        PackageManagerHelper.launch(metaData.input.packageName, metaData.input.openMode);
        onSuccess(true);
    }
}
