package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

public class HomeNewsNumBean {
    /**
     * 公告
     */
    @SerializedName(value = "1801")
    public int value1801;
    /**
     * 回复
     */
    @SerializedName(value = "1802")
    public int value1802;
    /**
     * 点赞
     */
    @SerializedName(value = "1803")
    public int value1803;
    /**
     * 关注
     */
    @SerializedName(value = "1806")
    public int value1806;
    @SerializedName(value = "5002") //审核没通过消息
    public int value5002;
    //游戏评测已回复
    @SerializedName(value = "1805")
    public int value1805;

    @SerializedName(value = "1808") //客服
    public int value1808;

    /**
     * 公告通知分类=公告（1801）+审核未通过（5002）+游戏的评测已经被回复（1805）+1807
     */
    public int getNoticeNum(){
        return value1801 + value5002 + value1805 + value1807;
    }

    /**
     * 回复通知为1802
     */
    public int getReplyNum(){
        return value1802;
    }

    /**
     * 点赞通知为1803
     */
    public int getLikeNum(){
        return value1803;
    }
    /**
     * 关注
     */
    public int getAttentionNum() { return value1806 ; }

    //客服消息
    @SerializedName(value = "1807")
    public int value1807;

    public int getAllNum(){
        return  getNoticeNum() + getReplyNum() + getLikeNum() + getAttentionNum();
    }
}
