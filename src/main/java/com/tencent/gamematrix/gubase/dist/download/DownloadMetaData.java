/*
 * Holds one download job's inputs and results as it moves through the download processes. create()
 * fills Input with the URL, target directory, file name, expected MD5 and a listener. Output
 * starts empty; the running process later writes the final save path and the total length into it.
 */
package com.tencent.gamematrix.gubase.dist.download;

import com.tencent.gamematrix.gubase.dist.base.MetaData;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;

public class DownloadMetaData extends MetaData {

    /**
     * Input and Output are inner, non-static classes, so each instance needs an enclosing
     * DownloadMetaData. That is why create() uses the downloadMetaData.new Input() form.
     */
    public class Input {
        public long profileId;
        public String downloadUrl;
        public String saveDir;
        public String saveName;
        public String fileMd5;
        public DownloaderTaskListener listener;
    }

    public class Output {
        public String savePath;
        public long totalLength;
    }

    /**
     * Both stay null after the bare constructor. create() sets both, and toString() dereferences
     * both.
     */
    public Input input;
    public Output output;

    public static DownloadMetaData create(long profileId, String downloadUrl, String saveDir, String saveName, String fileMd5, Long id) {
        DownloadMetaData downloadMetaData = new DownloadMetaData();
        downloadMetaData.input = downloadMetaData.new Input();
        downloadMetaData.output = downloadMetaData.new Output();

        downloadMetaData.input.profileId = profileId;
        downloadMetaData.input.downloadUrl = downloadUrl;
        downloadMetaData.input.saveDir = saveDir;
        downloadMetaData.input.saveName = saveName;
        downloadMetaData.input.fileMd5 = fileMd5;
        // Every callback here is empty. Forwarding from the running process therefore does nothing
        // until a caller assigns a different listener to this field.
        downloadMetaData.input.listener = new DownloaderTaskListener() {

            @Override
            public void onTaskCompletedMainloop(DownloaderTask task) {
            }

            @Override
            public void onTaskCompletedSubloop(DownloaderTask task) {
            }

            @Override
            public void onTaskDetectedMainloop(DownloaderTask task) {
            }

            @Override
            public void onTaskDetectedSubloop(DownloaderTask task) {
            }

            @Override
            public void onTaskFailedMainloop(DownloaderTask task) {
            }

            @Override
            public void onTaskFailedSubloop(DownloaderTask task) {
            }

            @Override
            public void onTaskPausedMainloop(DownloaderTask task) {

            }

            @Override
            public void onTaskPausedSubloop(DownloaderTask task) {

            }

            @Override
            public void onTaskPendingMainloop(DownloaderTask task) {
            }

            @Override
            public void onTaskReceivedMainloop(DownloaderTask task) {

            }

            @Override
            public void onTaskReceivedSubloop(DownloaderTask task) {

            }

            @Override
            public void onTaskStartedMainloop(DownloaderTask task) {

            }

            @Override
            public void onTaskStartedSubloop(DownloaderTask task) {

            }
        };
        // id is inherited from MetaData. The processes print it in their log lines next to
        // profileId.
        downloadMetaData.id = id;
        return downloadMetaData;
    }

    @Override
    public String toString() {
        // For an object from create(), savePath prints as null and totalLength as 0 until the
        // running process fills them in.
        return "profileId: " + input.profileId + " downloadUrl: " + input.downloadUrl + " saveDir: " +
                input.saveDir + " saveName: " + input.saveName + " fileMd5: " + input.fileMd5 + " savePath: " + output.savePath +
                " totalLength: " + output.totalLength;
    }
}
