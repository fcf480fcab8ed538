/*
 * Marker type that bounds the model parameter of GamerMvpDelegate; it declares nothing.
 */
package com.tencent.gamermm.ui.mvp;

public interface IGamerMvpModel {
}
