// Stand-in for com.tencent.mid.sdk.core.MidManager (skeleton)
package com.tencent.mid.sdk.core;

public class MidManager {
}
