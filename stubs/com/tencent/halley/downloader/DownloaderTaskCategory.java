// Stand-in for the Halley SDK's com.tencent.halley.downloader.DownloaderTaskCategory: the queues of
// download tasks, each with its own limit on tasks running at once.
package com.tencent.halley.downloader;

public enum DownloaderTaskCategory {
    Cate_DefaultMass,
    Cate_DefaultEase,
    Cate_CustomMass1,
    Cate_CustomEase1
}
