// Stand-in for com.tencent.halley.downloader.DownloaderTaskListener (skeleton)
package com.tencent.halley.downloader;

public interface DownloaderTaskListener {
}
