/*
 * Video list payload: a paged list of video entries plus an int switch value.
 */
package com.tencent.xfcg.biz.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoManagerBaseBean implements Serializable {
    public VideoManagerListBean gameGoodVideoList;

    /**
     * The JSON key "switch" is a Java keyword, so Gson maps it onto this field.
     */
    @SerializedName("switch")
    public int gameSwitch;

    public static class VideoManagerListBean implements Serializable {
        public int total;
        public ArrayList<VideoManagerBean> rows;
    }
}
