/*
 * Like notification. init first maps iMsgType to a phrase in messageExtra and a jump URL in
 * skipUrl, and puts the sender name in messageInfo. It then rewrites the title for one product and
 * class pair or for type 13005. The getters only return these fields, so init has to run before
 * them.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

public class MessageContentLike extends MessageContent {
	private int mResetTextCount = -1;
	
	public void init() {
		initMessageAndSkipUrl();
		// Both IDs are null-checked before comparing, but szTitle must be non-null here because it
		// is split on '|'. Example: "x|42" sets iTaskID to 42, while a title without '|' leaves
		// iTaskID untouched.
		if (iProductID != null && iClassID != null && iProductID.equals("145") && iClassID.equals("30736")) {
			String[] temp = szTitle.split("\\|");
			if(temp.length > 1){
				iTaskID = temp[1];
			}
			szTitle = "任务点赞消息";
			if (szComment != null && szComment.startsWith("0|0|0|")) {
				// The first six characters are the "0|0|0|" prefix, so "0|0|0|hello" becomes
				// "hello".
				szTitle = szComment.substring(6);
				if (szTitle.contains("回复") && szTitle.contains(":")) {
					int index1 = szTitle.indexOf("回复");
					int index2 = szTitle.indexOf(":");
					// Keeps the text after the first colon, so "回复x:nice" becomes "nice".
					szTitle = szTitle.substring(index2 + 1);
				}
			}
			// Clears any URL the switch set, so these task messages have no jump target.
			skipUrl = "";
		}else if(iMsgType != null && iMsgType.equals("13005")) {
			// Comment type 2 keeps szTitle as received; any other type shows szGameName.
			szTitle = iCommentType == 2 ? szTitle : szGameName;
		}
	}

	private void initMessageAndSkipUrl() {
		String fromName;
		// Reset first, so types that set no route, such as 81000, 201010 and 211010, end with an
		// empty URL.
		skipUrl = "";
		// A null iMsgType is switched on as "null", so it takes the default branch like any
		// unknown type.
		switch (String.valueOf(iMsgType)) {
		case "13005":
				fromName = szFromName;
				if(iCommentType == 2) {
					// For comment type 2, an iCommentID of 0 picks the first phrase and any other
					// value the reply phrase; the URL opens the strategy detail for iID.
					messageExtra = " 赞了你的" + ((iCommentID == 0) ? "游戏攻略" : "回复");
					skipUrl = UfoHelper.route().urlOfGameStrategyDetail(iID);
				} else {
					messageExtra = " 赞了你的游戏点评";
					// Long.parseLong throws NumberFormatException if iGameID is null or not
					// numeric, so these 13005 messages need a numeric game ID.
					skipUrl = UfoHelper.route().urlOfGameDetailPage(Long.parseLong(iGameID));
				}
				break;
		case "30010":
			fromName = szFromName;
			messageExtra = " 赞了你的文章";
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			break;
		case "30011":
		case "30012":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 等100人赞了你的文章";
			break;
		case "30020":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的回复";

			// iClassID and iProductID must be non-null for type 30020. In this class and product
			// case, szTitle needs at least 10 characters, because its first 10 are passed to the
			// sign-in route.
			if (iClassID.equals("78") && iProductID.equals("23")) {
				skipUrl = UfoHelper.route().urlOfSignInPage(szTitle.substring(0, 10));
				if (szTitle.contains("每日任务汇总")) {
					szTitle = szTitle.replace("每日任务汇总","答题签到");
				} else {
					szTitle = szTitle.replace("「答题签到」", "答题签到");
				}
			}
			break;
		case "30021":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 等100人赞了你的回复";
			break;
		case "30022":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 等1000人赞了你的回复";
			break;
		case "51000":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的日志";
			break;
		case "51010":
		case "91010":
		case "101010":
		case "111010":
		case "121010":
		case "131010":
		case "141000":
		case "141010":
		case "151010":
		case "161010":
		case "221010":
		case "231010":
		case  "241000":
		case  "241010":
		case  "251010":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的回复";
			break;
		case "81000":
			fromName = szFromName;
			messageExtra = " 赞了你的文章";
			break;
		case "111000":
		case "121000":
		case "101000":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 支持了您的声音";
			break;
		case "161000":
		case "221000":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的文章";
			break;
		case "91000":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的文章";
			break;
		case "201010":
			fromName = szFromName;
			messageExtra = " 赞了你的回复";
			break;
		case "211010":
			fromName = szFromName;
			messageExtra = " 赞了你的推荐";
			break;
		case "251000":
			fromName = szFromName;
			skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
			messageExtra = " 赞了你的文章";
			break;

		// Unknown and null types are flagged through removeTag and get an empty name and phrase.
		default:
			removeTag = true;
			messageExtra = "";
			fromName = "";
		}
		// Only the sender name goes here; the phrase stays separate in messageExtra.
		messageInfo = fromName;
	}

	@Override
	public String getHeaderUrl() {
		// Like messages carry no header image.
		return null;
	}

	@Override
	public String getTitle() {
		return szTitle;
	}

	@Override
	public CharSequence getMessage() {
		return messageInfo;
	}

	@Override
	public String getSkipUrl() {
		return skipUrl;
	}

	private void setupRestTextCount(){
		if(mResetTextCount < 0){
			mResetTextCount = (DisplayUtil.getScreenWidth(GamerProvider.provideLib().getAppContext()) - DisplayUtil.DP2PX(14f) * 9 -  DisplayUtil.DP2PX(118f)) / DisplayUtil.DP2PX(14f) ;
		}
		final String test = "\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f";
		szFromName = test;

		if(szFromName.length() > mResetTextCount){
			szFromName = szFromName.substring(0,mResetTextCount - 1);
			szFromName = szFromName + "...";
		}
	}
}
