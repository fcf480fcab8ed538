/*
 * Declares seventeen int constants, -1 through 15, as named download and install state codes; the
 * annotation type has no elements, and each constant is implicitly public static final.
 */
package com.tencent.xfcg.lp.shared.ipc;

public @interface XfCgDownloadState {

    int Inexistent = -1;

    int Off = 0;

    int Profiling = 1;

    int ProfileReady = 2;

    int Downloading = 3;

    int DownloadPaused = 4;

    int DownloadFileReady = 5;

    int Transforming = 6;

    int AppFileReady = 7;

    int Installing = 8;

    int InstalledReady = 9;

    int Launching = 10;

    int Cleaning = 11;

    int ExceptionGot = 12;

    int WaitDownload = 13;

    int RemoveDownload = 14;

    int WaitResumeDownload = 15;
}
