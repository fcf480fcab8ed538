/*
 * Lists the states an upload item moves through, from waiting to success or failure.
 */
package com.tencent.gamermm.upload.strategy;

public enum UploadState {
    Waiting, Uploading, Success, Failed
}
