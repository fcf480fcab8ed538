// Stand-in for the Halley SDK's entry point com.tencent.halley.HalleyAgent: hands out the one file
// downloader of the process (see Downloader, which downloads over HttpURLConnection).
package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;

public class HalleyAgent {

    private static volatile Downloader downloader;

    private HalleyAgent() {
    }

    public static void init(HalleyInitParam param) {
        getDownloader(param);
    }

    public static Downloader getDownloader(HalleyInitParam param) {
        if (downloader == null) {
            synchronized (HalleyAgent.class) {
                if (downloader == null) {
                    downloader = new Downloader();
                }
            }
        }
        return downloader;
    }
}
