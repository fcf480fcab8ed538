// Stand-in for com.tencent.ad.tangram.views.canvas.AdCanvasData (skeleton)
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasData {
}
