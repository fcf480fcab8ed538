/*
 * Holds a page of videos together with an int switch flag read from the JSON.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoManagerBaseBean implements Serializable {
    public VideoManagerListBean gameGoodVideoList;
    /**
     * switch is a Java keyword, so the JSON key is mapped onto the field gameSwitch.
     */
    @SerializedName("switch")
    public int gameSwitch;


    public static class VideoManagerListBean implements Serializable {
        public ArrayList<VideoManagerBean> rows;
        public int total = 0;
    }
}
