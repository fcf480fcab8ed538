/*
 * Lists the three kinds of upload: video, image and file.
 */
package com.tencent.gamermm.upload.strategy;

public enum UploadType {
    Video, Image, File
}
