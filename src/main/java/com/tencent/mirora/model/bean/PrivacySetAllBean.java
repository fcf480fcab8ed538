/*
 * Full privacy state in one object: five int visibility flags, one per profile section, read and
 * sent together rather than per type.
 */
package com.tencent.mirora.model.bean;

/**
 * 全部隐私设置
 */
public class PrivacySetAllBean {

    public int iMyFollow;// 1表示我的关注游戏仅自己可见,0所有人可见，
    public int iMyComments;// 1表示我的评论仅自己可见,0所有人可见，
    public int iMyFans;// 1表示我的粉丝仅自己可见,0所有人可见，

    public int iMyPlayRecord;// 1表示我的游戏记录仅自己可见,0所有人可见，
    public int iMySubscribeRecord;// 1表示我的预约记录仅自己可见,0所有人可见，

}
