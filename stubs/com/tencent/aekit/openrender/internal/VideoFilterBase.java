// Stand-in for com.tencent.aekit.openrender.internal.VideoFilterBase (skeleton)
package com.tencent.aekit.openrender.internal;

public class VideoFilterBase {
}
