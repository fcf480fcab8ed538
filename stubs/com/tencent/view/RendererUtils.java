// Stand-in for com.tencent.view.RendererUtils (skeleton)
package com.tencent.view;

public class RendererUtils {
}
