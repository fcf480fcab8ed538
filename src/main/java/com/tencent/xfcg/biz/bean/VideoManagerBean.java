/*
 * One saved video record with cover, ids, tag, times and position data. It also has a factory that
 * builds a fixed sample page.
 */
package com.tencent.xfcg.biz.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoManagerBean implements Serializable {
    public String cover;
    public String leftTimeStr;//剩余可保存时间展示
    public String videoID;
    public String tag;
    public long id;
    public String battleID;
    public String url;
    public long createTime;
    public String createTimeString;
    public String title;
    public long clearTime;//过期时间;
    public String extra;
    public boolean showMore;
    public int userStatus;
    public int totalPosition;
    public int currentPosition;

    /**
     * Builds 10 rows that share the same cover, videoID and tag, with total 10. Every other field
     * is left at its default value.
     */
    public static Rows<VideoManagerBean> mockWonderfulMomentList() {
        Rows<VideoManagerBean> rows = new Rows<>();

        List<VideoManagerBean> list = new ArrayList<>();

        for (int index = 0; index < 10; index++) {
            VideoManagerBean bean = new VideoManagerBean();
            bean.cover = "https://cdn.example/2022/05/12_1652323017392_23112.png";
            bean.videoID = "19267910484623360";
            bean.tag = "团战胜利";
            list.add(bean);
        }

        rows.rows = list;
        rows.total = list.size();

        return rows;
    }
}
