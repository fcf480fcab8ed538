/*
 * Wraps a video id, given to the constructor, in a public field.
 */
package com.tencent.gamermm.upload.uploadprogress;

public class VideoUploadResultBean {
    public String iVideoID;

    public VideoUploadResultBean(String id){
        iVideoID = id;
    }
}
