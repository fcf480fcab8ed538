/*
 * One reply to a score comment, holding the nickname, avatar, display info and profile list of
 * both the replier and the replied-to user; the two getters pick and cache one VIP profile from
 * each list.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class ScoreCommentReplyBean{
    public long iID;          //评论ID
    public long iPID;         //游戏ID
    public long iCommentID;   //被回复的评论ID
    public String iBeAnsQQ;       //回复这个评论的QQ号
    public String iQQ;            //回复QQ号ID
    public String szNickName;     //评论QQID
    public String szAnsNickName;  //回复QQID
    public String szComment;      //回复文本
    public String szHeaderUrl;    //头像地址
    public String szAnsHeaderUrl; //回复头像地址
    public int iType;         //1表示回复别人的评论，2表示回复自己的评论
    public String dtTime;         //回复时间
    public long timestamp;
    public int iHasHeart;    //是否点赞
    public int iHeartCnt; //点赞数
    public int iAuditStatus;  //评论审核概览 0：审核中 1：审核完成
    public int iCommentCnt;
    public List<VipProfileBean> newProfile;
    private VipProfileBean mVipProfileBean;

    public List<VipProfileBean> ansNewProfile;
    private VipProfileBean mAnsVipProfileBean;
    public UserDisplayInfo userDisplayInfo;
    public UserDisplayInfo ansUserDisplayInfo;


    /**
     * Chooses from newProfile the entry with iProductID 241 if any, otherwise the last one with
     * 240: [240a, 241b, 240c] gives 241b, [240a, 240c] gives 240c. Returns null for a null list,
     * an empty list or no match.
     */
    public VipProfileBean getVipProfile() {
        if (newProfile == null) return null;
        // A found profile is cached in mVipProfileBean and returned on later calls even if
        // newProfile changes; when nothing matches, the search repeats on each call.
        if (mVipProfileBean == null) {
            if (newProfile.size() > 1) {
                for (VipProfileBean vipProfileBean : newProfile) {
                    if (vipProfileBean.iProductID == 240 || vipProfileBean.iProductID == 241) {
                        mVipProfileBean = vipProfileBean;
                        if (vipProfileBean.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (newProfile.size() == 1) {
                if (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241) {
                    mVipProfileBean = newProfile.get(0);
                }
            }
        }
        return mVipProfileBean;
    }

    /**
     * Same selection and caching as getVipProfile, applied to ansNewProfile and
     * mAnsVipProfileBean.
     */
    public VipProfileBean getAnsVipProfile() {
        if (ansNewProfile == null) return null;
        if (mAnsVipProfileBean == null) {
            if (ansNewProfile.size() > 1) {
                for (VipProfileBean vipProfileBean : ansNewProfile) {
                    if (vipProfileBean.iProductID == 240 || vipProfileBean.iProductID == 241) {
                        mAnsVipProfileBean = vipProfileBean;
                        if (vipProfileBean.iProductID == 241) {
                            break;
                        }
                    }
                }
            } else if (ansNewProfile.size() == 1) {
                if (ansNewProfile.get(0).iProductID == 240 || ansNewProfile.get(0).iProductID == 241) {
                    mAnsVipProfileBean = ansNewProfile.get(0);
                }
            }
        }
        return mAnsVipProfileBean;
    }
}
