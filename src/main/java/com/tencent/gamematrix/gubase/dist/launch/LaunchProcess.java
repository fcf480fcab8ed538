/*
 * Launches the metadata's package with its open mode, then reports success at once without
 * checking the launch result.
 */
package com.tencent.gamematrix.gubase.dist.launch;

import com.tencent.gamematrix.gubase.util.helper.PackageManagerHelper;

public class LaunchProcess extends com.tencent.gamematrix.gubase.dist.base.Process<LaunchMeteData> {
    @Override
    public void doAction() {
        LaunchMeteData.Input input = getMetaData().input;
        PackageManagerHelper.launch(input.packageName, input.openMode);
        onSuccess(true);
    }
}
