// Stand-in for com.tencent.ttpic.baseutils.io.FileUtils (skeleton)
package com.tencent.ttpic.baseutils.io;

public class FileUtils {
}
