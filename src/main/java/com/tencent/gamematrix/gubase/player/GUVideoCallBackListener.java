/*
 * Callback base with empty defaults, so subclasses override only the player events they need.
 */
package com.tencent.gamematrix.gubase.player;

public abstract class GUVideoCallBackListener {
    public void onVideoPreparing() {

    }

    public void onVideoPrepared() {

    }

    public void onVideoPrepareStopping() {

    }

    public void onCompletion() {

    }

    public void onError() {

    }

    public void onNetVideoInfo(GUVideoNetVideoInfo guVideoNetVideoInfo) {

    }
}
