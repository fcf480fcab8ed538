/*
 * Turns a raw reply notification into display text and a jump link. resolveMessageType maps
 * iMsgType onto a sender label, an action phrase and a target page URL built through
 * AppNavigation's URL api, and it flags unknown types with removeTag. handleClick runs that
 * mapping first, then patches special cases. Task-comment messages get a rewritten title and no
 * link, and type 13004 titles have their image links collapsed to placeholders. The getters then
 * read the fields those methods filled.
 */
package app.game.model;

import app.core.AppNavigation;

/**
 * 信息的Model
 */
public class MessageItem extends BaseMessage {

    @Override
    public CharSequence getContentText() {
        return messageInfo;
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }

    @Override
    public String getExtraText() {
        // The three 2400xx question and answer types show the question title; every other type
        // shows szTitle.
        return "240000".equals(iMsgType) || "240001".equals(iMsgType) || "240002".equals(iMsgType) ? szQuestionTitle : szTitle;
    }

    // 该字段仅限于这个类使用
    private int mResetTextCount = -1;

    @Override
    public void handleClick() {
        // Runs before the overrides below, so their changes to szTitle and skipUrl win over the
        // mapped values.
        resolveMessageType();
        // 任务评论消息
        if (iProductID != null && iClassID != null
                && iProductID.equals("145") && iClassID.equals("30736")) {
            // The second "|" segment becomes the task id. For example, "x|123" sets iTaskID to
            // "123", while a title with no separator leaves it unchanged.
            String[] arg = szTitle.split("\\|");
            if (arg.length > 1) {
                iTaskID = arg[1];
            }
            szTitle = "任务评论消息";
            // Strips the six-character "0|0|0|" prefix and uses the remaining comment as the
            // title.
            if (szComment != null && szComment.startsWith("0|0|0|")) {
                szTitle = szComment.substring(6);
                // Keeps only the text after the first colon. For example, "回复A:ok" becomes "ok".
                if (szTitle.contains("回复") && szTitle.contains(":")) {
                    int start = szTitle.indexOf("回复");
                    int end = szTitle.indexOf(":");
                    szTitle = szTitle.substring(end + 1);
                }
            }
            // Clears the link that resolveMessageType produced, so task-comment messages have no
            // jump target.
            skipUrl = "";
        }

        if (iMsgType != null && iMsgType.equals("13004")) {
            // Rebuilds the title from szComment rather than szTitle, replacing any image list with
            // placeholders.
            szTitle = replaceImageMarkers(szComment);
        }

    }

    /**
     * 将"~!@http"之后以"|"分隔的图片地址替换为"【图片】"
     */
    public final String replaceImageMarkers(String filterTitle) {
        // The marker counts wherever it appears, including index 0; without a marker the string is
        // unchanged.
        int pos = filterTitle.indexOf("~!@http");
        if (pos >= 0) {
            String prev = filterTitle.substring(0, pos);
            // pos + 7 skips the seven-character marker, including its "http". Only the number of
            // "|" segments after it matters.
            String imageList = filterTitle.substring(pos + 7, filterTitle.length());
            String[] images = imageList.split("\\|");
            StringBuilder sb = new StringBuilder(prev);
            // Appends one placeholder per segment. "hi~!@httpa|httpb" gives "hi【图片】【图片】". A marker
            // with nothing after it still yields one placeholder, because splitting an empty
            // string returns one empty element.
            for (String req : images) {
                sb.append("【图片】");
            }

            filterTitle = sb.toString();
        }

        return filterTitle;
    }

    /**
     * 按消息类型生成展示文本和跳转地址
     */
    public final void resolveMessageType() {
        // Locals start empty and are written to the fields at the end. A type that sets no link
        // therefore clears any earlier skipUrl.
        String skipUrl = "";
        String messageInfo = "";
        String messageExtra = "";

        switch (iMsgType) {
            case "13004":
                messageInfo = szFromName;
                if (iCommentType == 2) {
                    // An iCommentID of zero selects the first wording and any other value selects
                    // the second.
                    messageExtra = " 回复了你的" + (iCommentID == 0L ? "游戏攻略" : "回复");
                    skipUrl = AppNavigation.getUrlApi().urlOfCommentReplyPage(iID, "tx.ufo.gamer.MessageContentReply_Article_Click", "7");
                } else {
                    messageExtra = " 回复了你的游戏点评";
                    // iGameScoreID must be a decimal number. Otherwise Long.parseLong throws
                    // NumberFormatException.
                    skipUrl = AppNavigation.getUrlApi().urlOfGameScorePage(Long.parseLong(iGameScoreID), szGameName, false);
                }
                break;
            case "20010":
            case "50000":
            case "90000":
            case "160000":
            case "250000":
                messageInfo = szFromName;
                messageExtra = " 回复了你的文章";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;

            case "20011":
            case "90001":
            case "250001":
                messageInfo = "策划 " + szFromName;
                messageExtra = " 回复了你的文章";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;

            case "20012":
                messageInfo = szFromName;
                messageExtra = " 回复了你的回复";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);

                // 答题签到的点评
                if ("78".equals(iClassID) && "23".equals(iProductID)) {
                    skipUrl = AppNavigation.getUrlApi().urlOfDailyQuizPage(szTitle.substring(0, 10));
                    messageInfo = szFromName;
                    messageExtra = " 回复了你的答题签到点评";
                    if (szTitle.contains("每日任务汇总")) {
                        szTitle = szTitle.replace("每日任务汇总", "答题签到");
                    } else {
                        szTitle = szTitle.replace("「答题签到」", "答题签到");
                    }
                }

                break;
            case "50001":
            case "50002":
            case "90002":
            case "100002":
            case "110002":
            case "120002":
            case "130001":
            case "130002":
            case "140001":
            case "140002":
            case "150001":
            case "150002":
            case "160001":
            case "160002":
            case "230001":
            case "230002":
            case "240001":
            case "240002":
            case "250002":
                messageInfo = szFromName;
                messageExtra = " 回复了你的回复";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            // No link is built for this type, so skipUrl stays empty.
            case "80000":
                messageInfo = szFromName;
                messageExtra = " 回复了你的大神推荐";
                break;
            case "80002":
            case "200001":
            case "200002":
            case "210001":
            case "210002":
                messageInfo = szFromName;
                messageExtra = " 回复了你的回复";
                break;
            case "100000":
            case "100001":
            case "110000":
            case "110001":
            case "120000":
            case "120001":
                messageInfo = szFromName;
                messageExtra = " 回复了你的声音";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "220000":
                messageInfo = szFromName;
                messageExtra = " 回复了你的文章";
                // These types open the article at the reply's position rather than at the top.
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePageWithFloor(iProductID, iArticleID, position);
                break;
            case "220001":
            case "220002":
                messageInfo = szFromName;
                messageExtra = " 回复了你的回复";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePageWithFloor(iProductID, iArticleID, position);
                break;

            case "230000":
                messageInfo = szFromName;
                messageExtra = " 回复了你的问题";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "240000":
                messageInfo = szFromName;
                messageExtra = " 回复了你的回答";
                skipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                break;

            // Unknown types are only flagged for removal. The text fields and link are still
            // overwritten with empty strings.
            default:
                removeTag = true;
                break;
        }
        this.messageInfo = messageInfo;
        this.messageExtra = messageExtra;
        this.skipUrl = skipUrl;
    }
}
