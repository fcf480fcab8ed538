// Stand-in for com.tencent.halley.downloader.DownloaderTask (skeleton)
package com.tencent.halley.downloader;

public class DownloaderTask {
}
