/*
 * Publish request fields plus two nested one-field result shapes. is_played defaults to 1, rateStr
 * is a fixed four-slot array and review_list starts empty, so neither collection is null after
 * construction.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.util.ArrayList;

public class DanmuPublishBean {

    public static class DanmuPublishResultBean {
        public long add_comment_v2;
    }

    public static class DanmuPublishGroupBean{
        public long comment_id;
    }

    public String content;
    public long id;
    public long game_id;
    public int star;
    public int is_played = 1;
    public String[] rateStr = new String[4];
    public ArrayList<String> review_list = new ArrayList<>();
}
