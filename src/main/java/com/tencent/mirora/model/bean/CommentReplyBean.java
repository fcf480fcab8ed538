/*
 * Carries one comment or reply with its author, text, counters and membership profiles;
 * getVipProfile picks which profile to show.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

// 评论/回复

public class CommentReplyBean {
    public long iID;
    public long iCommentID;
    public long iPID;

    public int iType;
    public String iQQ;// 评论者QQ
    public String szNickName;// 评论者昵称
    public String szHeaderUrl;// 评论者头像

    public String iBeAnsQQ;// 回复谁

    public String szComment;// 评论/回复内容
    public int iHeartCnt;// 心数
    public int iCommentCnt;// 评论数
    public int iAuditStatus;// 审核状态
    public String dtTime;// 评论时间
    public String timestamp;

    public List<VipProfileBean> newProfile;// 会员信息
    public UserDisplayInfo userDisplayInfo;// 用户展示信息

    /**
     * Returns null when newProfile is null, is empty, or has no entry with iProductID 240 or 241.
     * Among several entries the first 241 wins; otherwise the last 240 seen is returned. Example:
     * [240, 241, 240] stops at 241, and [240a, 240b] returns 240b.
     */
    public VipProfileBean getVipProfile() {
        VipProfileBean vipProfileBean = null;
        if (newProfile == null) {
            return null;
        }
        if (newProfile.size()>1) {
            for (VipProfileBean bean : newProfile) {
                if (bean.iProductID == 240 || bean.iProductID == 241) {
                    vipProfileBean = bean;
                    if (bean.iProductID == 241) {
                        break;
                    }
                }
            }
        } else if (newProfile.size()==1){
            if (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241) {
                vipProfileBean = newProfile.get(0);
            }
        }
        return vipProfileBean;
    }
}
