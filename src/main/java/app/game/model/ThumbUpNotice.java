/*
 * Turns a like notification inherited from BaseMessage into display text and a target link.
 * buildMessage switches on the type code to pick the liker's name, an action phrase and a page
 * URL, and writes them to messageInfo, messageExtra and skipUrl. Unknown types clear the text and
 * set removeTag. handleClick runs buildMessage, then changes the title and link for one product
 * and class pair and the title for type 13005. The getters return those fields as they were last
 * written.
 */
package app.game.model;

import app.core.AppNavigation;

public class ThumbUpNotice extends BaseMessage {

    private int mResetTextCount = -1;

    @Override
    public String getHeaderUrl() {
        return szHeaderUrl;
    }

    @Override
    public CharSequence getContentText() {
        // After buildMessage this holds the liker's name; the action phrase is stored separately
        // in messageExtra.
        return messageInfo;
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getExtraText() {
        return szTitle;
    }

    @Override
    public void handleClick() {
        // Runs first, so the title and link changes below replace what it produced instead of
        // being overwritten by it.
        buildMessage();
        // The null checks come before equals, so messages without product or class ids skip this
        // branch safely. Only product 145 with class 30736 enters it.
        if (iProductID != null && iClassID != null && iProductID.equals("145") && iClassID.equals("30736")) {
            // The second pipe-separated part of the title becomes iTaskID, so "x|77" gives "77". A
            // null szTitle throws here.
            String[] taskNums = szTitle.split("\\|");
            if (taskNums.length > 1) {
                iTaskID = taskNums[1];
            }
            szTitle = "任务点赞消息";
            // A comment starting with the six-character prefix "0|0|0|" replaces the default title
            // with the rest of the comment.
            if (szComment != null && szComment.startsWith("0|0|0|")) {
                szTitle = szComment.substring(6);
                // If that text contains both the reply word and a colon, only the part after the
                // first colon is kept, so "A 回复 B:hi" gives "hi".
                if (szTitle.contains("回复") && szTitle.contains(":")) {
                    int indexStart = szTitle.indexOf("回复");
                    int indexEnd = szTitle.indexOf(":");
                    szTitle = szTitle.substring(indexEnd + 1);
                }
            }
            // Clears the link built above, so this kind of message opens no page.
            skipUrl = "";
        } else if (iMsgType != null && iMsgType.equals("13005") ) {
            // Comment type 2 keeps its title; any other type shows the game name instead.
            szTitle = iCommentType == 2 ? szTitle : szGameName;
        }
    }

    public final void buildMessage() {
        String msg = "";
        String url = "";
        String userName = "";
        // A null iMsgType is switched on as "null", so it takes the default branch like any
        // unknown type.
        switch (String.valueOf(iMsgType)) {
            case "13005"://评论点赞
                // Type 2 links to the strategy detail for iID. An iCommentID of 0 means the like
                // was on the strategy itself; any other value means it was on a reply.
                if (iCommentType == 2) {//攻略
                    userName = szFromName;

                    String content = iCommentID == 0 ? "游戏攻略" : "回复";
                    msg = " 赞了你的" + content;
                    url = AppNavigation.getUrlApi().urlOfGameStrategyDetail(iID);
                } else {//游戏点评
                    userName = szFromName;
                    // iGameID is parsed as a long, so a null or non-numeric value throws
                    // NumberFormatException here.
                    url = AppNavigation.getUrlApi().urlOfGameDetail(Long.parseLong(iGameID));
                    msg = " 赞了你的游戏点评";
                }
                break;
            case "30010"://文章点赞
            case "221000"://文章其他点赞
            case "161000"://游戏点赞被点赞
            case "251000":
            case "91000"://赞了你的文章
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 赞了你的文章";
                break;
            // Both codes produce the same fixed count phrase, so 30011 and 30012 look identical to
            // the user.
            case "30011"://文章几人点赞
            case "30012"://文章几百人点赞
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 等100人赞了你的文章";
                break;
            case "30020"://文章评论
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);

                // iClassID and iProductID are dereferenced directly, so a null value throws here.
                // For class 78 in product 23 the link is replaced by the daily task page for the
                // date at the start of the title.
                if (iClassID.equals("78") && iProductID.equals("23")) {
                    //标题以日期开头
                    String cardDate = szTitle.substring(0, 10);
                    url = AppNavigation.getUrlApi().urlOfDailyTask(cardDate);
                    // Either the summary wording or the bracketed label is rewritten to the same
                    // plain check-in label.
                    if (szTitle.contains("每日任务汇总")) {
                        szTitle = szTitle.replace("每日任务汇总", "答题签到");
                    }else{
                        szTitle = szTitle.replace("「答题签到」", "答题签到");
                    }
                }
                msg = " 赞了你的回复";
                break;
            case "30021"://文章回复点赞
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 等100人赞了你的回复";
                break;
            case "30022"://回复1000人点赞
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 等1000人赞了你的回复";
                break;
            case "151010"://回复评论点赞
                userName = szFromName;
                msg = " 赞了你的回复";
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "131010"://回复回复点赞
                userName = szFromName;
                msg = " 赞了你的回复";
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            // This type and 201010 and 211010 below set no URL, so skipUrl ends up empty and the
            // notice has no link.
            case "81000":
                userName = szFromName;
                msg = " 赞了你的文章";
                break;
            case "201010":
                userName = szFromName;
                msg = " 赞了你的回复";
                break;
            case "141000":
            case "241000":
            case "91010"://回复文章点赞
            case "101010":
            case "111010"://回复点赞
            case "221010":
            case "231010":
            case "241010":
            case "251010":
            case "121010"://回复赞
            case "141010"://回复赞
            case "161010"://回复游戏点赞
            case "51010"://回复点赞
                userName = szFromName;
                msg = " 赞了你的回复";
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "101000":
            case "111000":
            case "121000":
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 支持了您的声音";
                break;
            case "51000"://赞了你的日志
                userName = szFromName;
                url = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                msg = " 赞了你的日志";
                break;
            case "211010"://赞了你的推荐
                userName = szFromName;
                msg = " 赞了你的推荐";
                break;

            // Unknown codes, including a null type, blank both texts. removeTag is set only here
            // and is never cleared by this class.
            default:
                userName = "";
                msg = "";
                removeTag = true;
                break;
        }

        // All three fields are overwritten on every call, so calling buildMessage again after
        // handleClick discards the link handleClick changed.
        this.skipUrl = url;
        this.messageInfo = userName;
        this.messageExtra = msg;
    }
}
