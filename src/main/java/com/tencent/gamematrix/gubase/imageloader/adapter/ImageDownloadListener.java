/*
 * Reports whether an image download to a local file failed or succeeded.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

public interface ImageDownloadListener {

    public boolean onLoadFailed(String message);

    public boolean onResourceReady();

}
