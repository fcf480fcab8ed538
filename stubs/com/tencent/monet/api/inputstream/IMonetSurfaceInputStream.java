// Stand-in for com.tencent.monet.api.inputstream.IMonetSurfaceInputStream (skeleton)
package com.tencent.monet.api.inputstream;

public interface IMonetSurfaceInputStream {
}
