/*
 * Serializable data for a help view. It holds a list of link entries plus an optional sub-view
 * title, link, marquee settings and image address. Each entry has its own type id, title, link,
 * selection flag and marquee settings.
 */
package com.tencent.xfcg.biz.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistantHelpBaseBean implements Serializable {
    public ArrayList<AssistantHelpBean> linkArr;
    public boolean containDanmuGroup;
    public String subViewTitle;
    public String subViewLink;
    public int subViewMarqueeEnable;
    public String subViewMarqueeText;
    public String subViewMarqueeLink;
    public String szImgUrl;

    public static class AssistantHelpBean implements Serializable {
        public int typeId;
        public String title;
        public String link;
        public boolean isSel;
        public int marqueeEnable;
        public String marqueeLink;
        public String marqueeText;
    }
}
