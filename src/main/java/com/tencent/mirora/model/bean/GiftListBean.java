package com.tencent.mirora.model.bean;

import java.util.List;

public class GiftListBean {

    public int giftSize;

    public List<GiftBean> lists;

    public String mainTitle;

    public String subTitle;

    public boolean shouldShow;

    public String giftIds;

    @Override
    public String toString() {
        return "GiftListBean{" +
                "mainTitle='" + mainTitle + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", giftSize=" + giftSize +
                ", lists=" + lists +
                '}';
    }

    public static class GiftBean {
        public GiftBean(String id) {
            this.id = id;
        }

        public String amsActivityID;
        public String conditionDesc;
        public String content;
        public String icon;
        public String id;
        public String moduleID;
        public String name;
        public String pkgGroupID;
        public String serviceType;
        public String tag;
        public int status;
        public int type;

        @Override
        public String toString() {
            return "GiftBean{" +
                    "amsActivityID='" + amsActivityID + '\'' +
                    ", conditionDesc='" + conditionDesc + '\'' +
                    ", content='" + content + '\'' +
                    ", icon='" + icon + '\'' +
                    ", moduleID='" + moduleID + '\'' +
                    ", name='" + name + '\'' +
                    ", pkgGroupID='" + pkgGroupID + '\'' +
                    ", serviceType='" + serviceType + '\'' +
                    ", tag='" + tag + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
