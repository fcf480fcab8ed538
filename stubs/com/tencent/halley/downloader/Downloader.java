// Stand-in for com.tencent.halley.downloader.Downloader (skeleton)
package com.tencent.halley.downloader;

public class Downloader {
}
