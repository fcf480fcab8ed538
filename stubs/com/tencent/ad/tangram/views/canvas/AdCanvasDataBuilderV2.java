// Stand-in for com.tencent.ad.tangram.views.canvas.AdCanvasDataBuilderV2 (skeleton)
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasDataBuilderV2 {
}
