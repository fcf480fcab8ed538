// Stand-in for com.tencent.monet.api.inputstream.MonetSurfaceTexture (skeleton)
package com.tencent.monet.api.inputstream;

public class MonetSurfaceTexture {
}
