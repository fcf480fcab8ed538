// Stand-in for com.tencent.aekit.openrender.util.GlUtil (skeleton)
package com.tencent.aekit.openrender.util;

public class GlUtil {
}
