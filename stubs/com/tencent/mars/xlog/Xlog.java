// Stand-in for com.tencent.mars.xlog.Xlog (skeleton)
package com.tencent.mars.xlog;

public class Xlog {
}
