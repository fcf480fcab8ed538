/*
 * Abstract base for one message-list item. It declares a flat union of payload fields for every
 * message kind, and each subclass reads only the subset its kind uses. Subclasses implement init
 * to derive display values from those fields. They also implement the four abstract getters that
 * expose the header image, jump URL, title and message text. In the like subclass these getters
 * return values that init fills, so init must run first.
 */
package com.tencent.mirora.model.bean;

import org.json.JSONObject;

public abstract class MessageContent {
	public String position;
	public String rawMessage;
	public String skipUrl;
	public String title;
	public CharSequence messageInfo;
	/**
	 * Starts as an empty string, so getMessageExtra returns non-null until a subclass assigns
	 * something else.
	 */
	public CharSequence messageExtra = "";
	public JSONObject XLabInfo;

	public String szFromQQ;
	public String szHeaderUrl;
	public String szFromName;
	public String szName;
	public String szMsgTitle;
	public String szMsgContent;
	public String szContent;
	public String tTime;
	public String szHelpNickName;

	public String szRemarks;
	public String szGameName;

	public String szTitle;
	public String szComment;

	public int iOldScore1;
	public int iOldScore2;
	public int iMoney;
	public int iExp;
	public String iArticleID;
	public String szTargetTitle;
	public String szTarget = null;

	public String iGameID;
	public String iClassID;
	public String iProductID;

	public String iTaskID;
	public String szTaskName;
	public String iTaskType;
	public String iLevel1Type;

	public int iQuailty;
	public int iExcellent;
	public int iCreativity;
	public int iInsight;
	public int iNewLevel;
	public int iMedalType;
	public String szMedal;
	public String szVerName;
	public String iUserStatus;
	public int iNewComer;
	public String iTagID;
	public String iStyle;

	public String iID;
	public String iType;
	public String iBackClassID;
	public String iPubClassID;
	public String iTargetType;
	public String iTargetClassID;
	public String iShowClassID;

	public String szReason;
	public int iDecreasePrestige = 0;//降低声望
	public int iDecreaseExp = 0;//降低经验
	public String iXLabID;

	public String iVersionID;
	public String szSkillName;
	public String iEventType;

	public int iCommentType;

	public long iCommentID;

	public String iGameScoreID;

	public String szProductName;

	public String szQuestionTitle;
	public String iQuestionID;

	public String szBugName;

	public String iAnswerID;
	public String szAnswerName;

	public String szGoodsName;//奖品名称
	public String iOptType;//操作类型

	public String iRank;//名次

	public int iPrestige;//声望
	public int iAddRenown;//增加贡献
	public int iAddExp;//增加经验
	public long iVerID;//版本号
	public String iMsgType;
	public String szProfileDesc;
	public int iAuditStatus;
	public abstract String getHeaderUrl();
	public abstract String getSkipUrl();
	public abstract String getTitle();
	public abstract  CharSequence getMessage();
	public CharSequence getMessageExtra() {
		return messageExtra;
	}
	/**
	 * Boxed Boolean defaulting to false; the like subclass sets it to true for message types it
	 * does not recognise.
	 */
	public Boolean removeTag = false;


	public String szCDkey;//CDkey

	/**
	 * Fills derived fields such as skipUrl, messageInfo and messageExtra; a subclass may leave it
	 * empty.
	 */
	public abstract void init();
}
