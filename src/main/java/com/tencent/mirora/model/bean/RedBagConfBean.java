/*
 * Red-packet activity config: activity start and end times and the claim deadline as strings, an
 * open flag and the claim URL. RetBean.isHasRedBag parses the two activity times with TimeUtil and
 * requires open to equal 1.
 */
package com.tencent.mirora.model.bean;

//红包配置
public class RedBagConfBean {

    public String szActivityEndTime;//第一次掷骰子的截止时间（第一次掷骰子大于这个时间就没机会）
    public String szActivityStartTime;//活动开始时间，（小于这个时间显示5天前无游戏记录）
    public String szRedPacketEndTime;//领红包截止时间
    public int open;//1

    public String url;//领红包地址

    public RedBagConfBean(String szActivityEndTime, String szActivityStartTime, String szRedPacketEndTime, int open, String url) {
        this.szActivityEndTime = szActivityEndTime;
        this.szActivityStartTime = szActivityStartTime;
        this.szRedPacketEndTime = szRedPacketEndTime;
        this.open = open;
        this.url = url;
    }

}
