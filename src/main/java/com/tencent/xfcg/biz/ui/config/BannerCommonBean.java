package com.tencent.xfcg.biz.ui.config;

import java.io.Serializable;

/**
 * banner配置bean
 */
public class BannerCommonBean implements Serializable {

    /**
     * Fields mirror server banner config; content holds a JSON string that is parsed later.
     */
    public long id;     //ID
    public int plat;    //平台信息
    public int location;    //top或bottom
    public String startTime;    //开始时间
    public String endTime;      //结束时间
    public String content;      //内容
    public int weight;          //权重
    public int type;            //类型
    public int enable;          //是否启用
}
