// Stand-in for com.tencent.qapmsdk.QAPM (skeleton)
package com.tencent.qapmsdk;

public class QAPM {
}
