/*
 * Models a picture upload response and turns its returned file id into a picture URL through the
 * URL provider that the comm provider supplies.
 */
package com.tencent.gamermm.upload.bean;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.upload.PicUrlApi;

public class PicUploadResBean {

    public String retcode;
    public Data data;


    public String getPicPath() {
        if (data != null && data.fileid != null) {
            final PicUrlApi implService = GamerProvider.provideComm().getUrlProvider(PicUrlApi.class);
            return implService.urlOfPicUploaded(data.fileid);
        }
        // The result is an empty string rather than null when the response has no data or no file
        // id.
        return "";
    }


    public static class Data {
        public String fid;
        public String chid;
        public String fileid;

    }
}
