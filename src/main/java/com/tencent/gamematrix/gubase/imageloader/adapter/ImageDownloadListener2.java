/*
 * Reports failure with a message, or success carrying the loaded resource.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

public interface ImageDownloadListener2<T> {

    public boolean onLoadFailed(String message);

    public boolean onResourceReady(T resource);
}
