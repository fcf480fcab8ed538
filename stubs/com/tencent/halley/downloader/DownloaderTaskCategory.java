// Stand-in for com.tencent.halley.downloader.DownloaderTaskCategory (skeleton)
package com.tencent.halley.downloader;

public class DownloaderTaskCategory {
}
