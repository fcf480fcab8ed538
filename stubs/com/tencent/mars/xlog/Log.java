// Stand-in for com.tencent.mars.xlog.Log (skeleton)
package com.tencent.mars.xlog;

public class Log {
}
