/*
 * Carries what a launch needs: a package name and an open mode, plus the base id.
 */
package com.tencent.gamematrix.gubase.dist.launch;

import com.tencent.gamematrix.gubase.dist.base.MetaData;

public class LaunchMeteData extends MetaData {
    public class Input {
        public String packageName;
        public int openMode;
    }

    public Input input;


    public static LaunchMeteData create(String packageName, int openMode, Long id) {
        LaunchMeteData meteData = new LaunchMeteData();
        // Input is an inner class, so it has to be built through the owning instance.
        meteData.input = meteData.new Input();
        meteData.input.packageName = packageName;
        meteData.input.openMode = openMode;
        meteData.id = id;
        return meteData;
    }
}
