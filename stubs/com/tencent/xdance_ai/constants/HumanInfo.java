// Stand-in for com.tencent.xdance_ai.constants.HumanInfo (skeleton)
package com.tencent.xdance_ai.constants;

public class HumanInfo {
}
