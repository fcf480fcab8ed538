// Stand-in for com.tencent.bugly.crashreport.CrashReport (skeleton)
package com.tencent.bugly.crashreport;

public class CrashReport {
}
