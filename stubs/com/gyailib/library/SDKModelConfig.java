// Stand-in for the GYAI detection SDK's com.gyailib.library.SDKModelConfig: where a detector's model files are.
package com.gyailib.library;

import java.util.HashMap;

public class SDKModelConfig {
    public HashMap<String, String> modelPaths;
}
