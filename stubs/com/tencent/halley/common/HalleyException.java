// Stand-in for com.tencent.halley.common.HalleyException (skeleton)
package com.tencent.halley.common;

public class HalleyException {
}
