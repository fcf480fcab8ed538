package com.tencent.xfcg.biz.util.model;

public class XfMasterConfigTemplate {

    public long id;
    public int enable; // 1  启用 0 不启用
    public int type;  // 1 文本 | 2图片
    public String content; // 文本内容，图片的话直接是url地址
    public int plat;  // 1 柜台  2客户端
    public String startTime;
    public String endTime;
    /**
     * weight is only read when location is 1.
     */
    public int location;  // 位置(用于区分配置展示位置) 1 柜台，2 web个人中心，3福利页
    public int weight; //    权重(仅位置为1的时候生效) 1—10 权重越大越靠前
}
