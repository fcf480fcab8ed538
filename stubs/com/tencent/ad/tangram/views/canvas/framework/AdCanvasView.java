// Stand-in for com.tencent.ad.tangram.views.canvas.framework.AdCanvasView (skeleton)
package com.tencent.ad.tangram.views.canvas.framework;

public class AdCanvasView {
}
