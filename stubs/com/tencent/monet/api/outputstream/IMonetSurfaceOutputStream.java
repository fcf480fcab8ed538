// Stand-in for com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream (skeleton)
package com.tencent.monet.api.outputstream;

public interface IMonetSurfaceOutputStream {
}
