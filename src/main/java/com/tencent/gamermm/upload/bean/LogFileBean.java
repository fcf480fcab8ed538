/*
 * Read-only holder for the upload response: getFile returns the file object, and its getUrl
 * returns the address; nothing in this code sets either field.
 */
package com.tencent.gamermm.upload.bean;

/**
 * 日志文件上传（/uploadfile）的返回：上传后的文件信息
 */
public class LogFileBean {
    private FileInfo file;

    public FileInfo getFile() {
        return file;
    }

    /**
     * 上传后的文件，url 是服务器给出的文件地址
     */
    public static class FileInfo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
