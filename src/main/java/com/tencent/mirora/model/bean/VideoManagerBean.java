/*
 * Describes one managed video item: its id, title, URL, cover and times, plus playback state such
 * as the current and total positions, a remaining-time string and a show-more flag.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoManagerBean implements Serializable {

    public long id;
    public String title;
    public String url;
    public String cover;
    public String extra;
    public long createTime;
    public String createTimeString;
    public long clearTime;
    public String tag;
    public int userStatus;
    public String videoID;
    public int currentPosition;
    public int totalPosition;
    public String leftTimeStr;
    public boolean showMore;
    public String battleID;

}
