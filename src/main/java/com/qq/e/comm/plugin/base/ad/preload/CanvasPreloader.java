/*
 * Chain step that hands the ad array and position id to CanvasManager, doing nothing while
 * CanvasManager reports itself disabled.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.plugin.canvas.CanvasManager;

import org.json.JSONArray;

public class CanvasPreloader extends ChainPreloader {
    @Override
    public void doPreload(JSONArray ad, String posId) {
        if (CanvasManager.isEnabled()) {
            CanvasManager.getInstance().preload(ad, posId);
        }
    }
}
