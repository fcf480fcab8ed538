/*
 * Carries the package to launch and its open mode for the launch step, plus the inherited task id.
 */
package com.tencent.gamermm.apkdist.launch;

import com.tencent.gamermm.apkdist.base.MetaData;

public class LaunchMeteData extends MetaData {

    public Input input;

    public static LaunchMeteData create(String packageName, int openMode, Long id) {
        LaunchMeteData launchDownloadMeteData = new LaunchMeteData();
        // Input is an inner, non-static class, so it is created through the instance. Its
        // package-private fields are read by LaunchProcess in the same package.
        launchDownloadMeteData.input = launchDownloadMeteData.new Input();
        launchDownloadMeteData.input.packageName = packageName;
        launchDownloadMeteData.input.openMode = openMode;
        launchDownloadMeteData.id = id;
        return launchDownloadMeteData;
    }

    public class Input {
        String packageName;
        int openMode;
    }
}
