/*
 * Declares a single onCreate hook for an image provider.
 */
package com.tencent.gamermm.interfaze.image;

public interface IImageProvider {

    void onCreate();
}
