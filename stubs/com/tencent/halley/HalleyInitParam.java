// Stand-in for com.tencent.halley.HalleyInitParam (skeleton)
package com.tencent.halley;

public class HalleyInitParam {
}
