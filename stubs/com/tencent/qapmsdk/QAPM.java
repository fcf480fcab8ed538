// Stand-in for the QAPM performance monitoring SDK com.tencent.qapmsdk.QAPM. Monitoring is a report
// service that is not rebuilt here: the scenes that are open are kept, nothing is measured or sent.
package com.tencent.qapmsdk;

import java.util.HashSet;
import java.util.Set;

public class QAPM {

    public static final int ModeDropFrame = 1;

    private static final Set<String> OPEN_SCENES = new HashSet<>();

    private QAPM() {
    }

    public static synchronized void beginScene(String scene, int mode) {
        OPEN_SCENES.add(scene + "#" + mode);
    }

    public static synchronized void endScene(String scene, int mode) {
        OPEN_SCENES.remove(scene + "#" + mode);
    }
}
