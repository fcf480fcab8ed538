/*
 * Carries one download's parameters and results between the process steps. Input holds what to
 * fetch, where to put it and an optional listener; Output receives the resolved save path and
 * total size. DownloadRunningProcess reads Input to create or resume a Halley task, forwards every
 * task callback to input.listener when it is non-null, and fills Output as the task progresses.
 */
package com.tencent.gamermm.apkdist.download;

import com.tencent.gamermm.apkdist.base.MetaData;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

public class DownloadMetaData extends MetaData {

    public Input input;
    public Output output;

    /**
     * profileId is the key the download task is looked up and registered under. The id is kept
     * separately on the base class and is used in log reports.
     */
    public static DownloadMetaData create(long profileId, String downloadUrl, String saveDir, String saveName, String fileMd5, Long id) {
        DownloadMetaData downloadMetaData = new DownloadMetaData();
        // Input and Output are inner classes, so each needs an enclosing instance, hence the
        // downloadMetaData.new syntax.
        downloadMetaData.input = downloadMetaData.new Input();
        downloadMetaData.output = downloadMetaData.new Output();
        downloadMetaData.input.profileId = profileId;
        downloadMetaData.input.downloadUrl = downloadUrl;
        downloadMetaData.input.saveDir = saveDir;
        downloadMetaData.input.saveName = saveName;
        downloadMetaData.input.fileMd5 = fileMd5;
        // The default listener ignores every callback; replace it to observe the task, since the
        // running process only forwards events to it.
        downloadMetaData.input.listener = new DownloaderTaskListener() {
            @Override
            public void onTaskStartedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskPausedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskFailedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskPendingMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskStartedSubloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskPausedSubloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskFailedSubloop(DownloaderTask downloaderTask) {

            }

            @Override
            public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {

            }
        };
        downloadMetaData.id = id;
        return downloadMetaData;
    }

    class Input {

        public long profileId;
        public String downloadUrl;
        public String saveDir;
        public String saveName;
        public String fileMd5;

        public DownloaderTaskListener listener;
    }

    public class Output {

        /**
         * Set by the running process when it starts or resumes the task; the completion check
         * reads it to find the file.
         */
        public String savePath;
        public long totalLength;
    }

    @Override
    public String toString() {
        return "profileId: " + input.profileId
                + " downloadUrl: " + input.downloadUrl
                + " saveDir: " + input.saveDir
                + " saveName: " + input.saveName
                + " fileMd5: " + input.fileMd5
                + " savePath: " + output.savePath
                + " totalLength: " + output.totalLength;
    }
}
