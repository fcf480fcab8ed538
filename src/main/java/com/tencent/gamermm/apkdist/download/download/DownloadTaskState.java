/*
 * Six named states for a download task, from Init through Interrupted.
 */
package com.tencent.gamermm.apkdist.download.download;

public enum DownloadTaskState {
    Init, Proxy, Verifying, Invalid, Verified, Interrupted;
}
