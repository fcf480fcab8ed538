/*
 * Holds one task comment, its like, dislike and reply state, its attached images and the
 * commenter's profile entries. getVipProfile picks one profile from newProfile and caches it.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class TaskCommentBean {

	public String iCommentID;
	public String dtTime;
	public String szComment;
	public int iHeartCnt;
	public String iCommentQQ;
	public String szQuote;
	public String commentReplyWho;
	public int allowReply; // 是否显示回复按钮，1显示，2不显示
	public String commentContent;
	public int iPosition;
	public String szDeleteComment;
	public String headerUrl;

	public long iID;           //评论ID
	public int iPID;          //楼主评论ID
	public int iSpecielComment;       //是否特别评论 1是 0否
	public int iWeekActive;        //本周活动，1本周活动
	public int iType;           //0 游戏 1版本
	public int iHasCheck;        //是否勾选 0否 1是
	public int iApp;            //是否来自于app
	public int iDownCnt;       //赞踩状态 ；0-没啥状态，1-点赞，2-点踩
	public int iCommentCnt;    //一级评论下的二级评论数量
	public Boolean iHasHeart = false;  //用于描述评论是否被当前登录QQ点了赞，点过赞加true，没点过加false


	public List<String> commentImgs;

	public String vNickName;
	public int iReservedCnt2; // bug
	public int iReservedCnt3; // bug tapd ID

	public VipProfileBean vipProfileBean;
	public List<VipProfileBean> newProfile;

	/**
	 * Returns null while newProfile is null. The first match found is cached in vipProfileBean and
	 * returned later without rescanning. With several entries, product ID 241 wins and stops the
	 * scan; otherwise the last 240 entry is kept, so [240, 241, 240] gives the 241 entry. A single
	 * entry is taken only if it is 240 or 241, and an empty list gives null.
	 */
	public VipProfileBean getVipProfile() {
		if (newProfile == null) return null;

		if (vipProfileBean == null) {
			if (newProfile.size() > 1) {
				for (VipProfileBean vip : newProfile) {
					if (vip.iProductID == 240 || vip.iProductID == 241) {
						vipProfileBean = vip;
						if (vip.iProductID == 241) break;
					}
				}
			} else if (newProfile.size() == 1) {
				if (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241) {
					vipProfileBean = newProfile.get(0);
				}
			}
		}
		return vipProfileBean;
	}

}
