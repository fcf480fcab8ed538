// Stand-in for the xdance pose SDK's com.tencent.xdance_ai.constants.HumanInfo: one person found in a
// frame, as 2D body key points (x, y pairs).
package com.tencent.xdance_ai.constants;

public class HumanInfo {
    public float[][] body_kpts_2d;
    public float score;
}
