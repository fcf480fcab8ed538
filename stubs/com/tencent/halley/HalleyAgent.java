// Stand-in for com.tencent.halley.HalleyAgent (skeleton)
package com.tencent.halley;

public class HalleyAgent {
}
