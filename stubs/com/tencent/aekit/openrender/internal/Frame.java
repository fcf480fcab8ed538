// Stand-in for com.tencent.aekit.openrender.internal.Frame (skeleton)
package com.tencent.aekit.openrender.internal;

public class Frame {
}
