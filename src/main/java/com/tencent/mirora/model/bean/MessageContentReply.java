/*
 * Prepares reply notices. init() first picks, by iMsgType, the sender line, the phrase shown after
 * it and the link. It then rewrites szTitle for task-centre comments and, for type 13004, replaces
 * image links in the comment with a placeholder. The sender line goes to messageInfo and the
 * phrase to messageExtra, and unknown types set removeTag. getTitle() shows the question title for
 * the 24000x types and szTitle otherwise.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

public class MessageContentReply extends MessageContent {

    private int mResetTextCount = -1;

    /**
     * Order matters: the task-centre branch clears the link chosen by initMessageSkipUrl(), and
     * for type 13004 the image step overwrites whatever title came before it.
     */
    @Override
    public void init() {
        //全局初始化
        initMessageSkipUrl();

        //任务中心评论特殊处理
        if (iProductID != null && iClassID != null) {
            if (iProductID.equals("145") && iClassID.equals("30736")) {
                // The task ID is the text after the first '|', so a title "x|42" gives iTaskID 42.
                // With no '|', iTaskID keeps its value.
                String[] szKey = szTitle.split("\\|");
                if (szKey.length > 1) {
                    iTaskID = szKey[1];
                }

                szTitle = "任务评论消息";
                // A comment carrying the six-character prefix 0|0|0| replaces the fixed title. If
                // the rest is a reply such as 回复X:好, only the text after the first ASCII colon,
                // here 好, is kept.
                if (szComment != null && szComment.startsWith("0|0|0|")) {
                    szTitle = szComment.substring(6);

                    if (szTitle.contains("回复") && szTitle.contains(":")) {
                        int j = szTitle.indexOf(":");
                        szTitle = szTitle.substring(j + 1);
                    }
                }

                skipUrl = "";
            }
        }

        //删去图片
        if (iMsgType != null && iMsgType.equals("13004")) {
            szTitle = commentWithoutImg(szComment);
        }

    }

    // 把评论中的图片地址替换为【图片】
    private String commentWithoutImg(String originComment) {
        String tempComment = originComment;
        // Images follow the "~!@http" marker as a '|'-separated list, wherever the marker
        // appears, including index 0.
        int urlStart = originComment.indexOf("~!@http");
        if (urlStart >= 0) {
            // The 7 skips the marker itself, and one placeholder is appended per URL; only the
            // text before the marker survives. For example, "看~!@httpa|httpb" splits into "a" and
            // "httpb" and becomes "看【图片】【图片】".
            String[] imgUrls = originComment.substring(urlStart + 7, originComment.length()).split("\\|");
            StringBuilder sBuilder = new StringBuilder(originComment.substring(0, urlStart));
            for (String url : imgUrls) {
                sBuilder.append("【图片】");
            }
            tempComment = sBuilder.toString();
        }
        return tempComment;
    }

    /**
     * Starts from the article phrase and an empty sender line, so types that set no phrase, such
     * as 20010, read " 回复了你的文章". Each case fills skipUrl through the app router.
     */
    private void initMessageSkipUrl() {
        //布局：szFromName  回复了你的 **
        String replay = " 回复了你的文章";
        String title = "";
        String tempReply = " 回复了你的回复";
        switch (iMsgType) {
            case "13004":
                title = szFromName;
                // With comment type 2 the phrase says 游戏攻略 when iCommentID is 0 and 回复 otherwise,
                // and the link opens that article page. The break skips the game-review path.
                if (iCommentType == 2) {
                    replay = " 回复了你的" + (iCommentID == 0L ? "游戏攻略" : "回复");
                    skipUrl = UfoHelper.route().urlOfHaoKanPage(iID, "tx.ufo.gamer.MessageContentReply_Article_Click", "7");
                    break;
                }
                // iGameScoreID must parse as a long. Otherwise the NumberFormatException reaches
                // messageInit(), which shows the parse-failure placeholder.
                skipUrl = UfoHelper.route().urlOfCommentDetail(Long.parseLong(iGameScoreID), szGameName, false);
                replay = " 回复了你的游戏点评";
                break;

            case "20010":
            case "50000":
            case "90000":
            case "160000":
            case "250000":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                break;

            case "20011":
            case "90001":
            case "250001":
                title = "策划 " + szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                break;

            case "20012":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                // For product 23 and class 78, title briefly holds the sign-in page URL built from
                // the first 10 characters of szTitle. The URL then moves to skipUrl and the sender
                // name is restored. szTitle needs at least 10 characters, or substring throws.
                // Both replace calls turn the label into 答题签到.
                if ("78".equals(iClassID) && "23".equals(iProductID)) {
                    title = UfoHelper.route().urlOfSignInPage(szTitle.substring(0, 10));
                    if (szTitle.contains("每日任务汇总")) {
                        szTitle = szTitle.replace("每日任务汇总", "答题签到");
                    } else {
                        szTitle = szTitle.replace("「答题签到」", "答题签到");
                    }
                    replay = " 回复了你的答题签到点评";
                    skipUrl = title;
                    title = szFromName;
                    break;
                }
                replay = tempReply;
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
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                replay = tempReply;
                break;

            case "80000":
                title = szFromName;
                replay = " 回复了你的大神推荐";
                skipUrl = "";
                break;

            case "80002":
            case "200001":
            case "200002":
            case "210001":
            case "210002":
                title = szFromName;
                replay = tempReply;
                skipUrl = "";
                break;

            case "100000":
            case "100001":
            case "110000":
            case "110001":
            case "120000":
            case "120001":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                replay = " 回复了你的声音";
                break;

            case "220000":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePageWithFloor(iProductID, iArticleID, position);
                break;

            case "220001":
            case "220002":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePageWithFloor(iProductID, iArticleID, position);
                replay = tempReply;
                break;

            case "230000":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                replay = " 回复了你的问题";
                break;

            case "240000":
                title = szFromName;
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                replay = " 回复了你的回答";
                break;

            // Unknown types get no sender line, no phrase and no link.
            default:
                replay = "";
                skipUrl = "";
                removeTag = true;//hide & invisible
                break;
        }
        // messageInfo, which getMessage() returns, holds only the sender line; the phrase is kept
        // apart in messageExtra.
        messageInfo = title;
        messageExtra = replay;
    }

    @Override
    public String getTitle() {
        // Types 240000, 240001 and 240002 show szQuestionTitle. All others show szTitle as init()
        // left it.
        if (!"240000".equals(iMsgType)
                && !"240001".equals(iMsgType)
                && !"240002".equals(iMsgType)

        ) {
            return szTitle;
        }
        return szQuestionTitle;
    }

    @Override
    public CharSequence getMessage() {
        return messageInfo;
    }

    @Override
    public String getSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }

    //按屏幕宽度计算可容纳的文字长度
    private void setupRestTextCount() {
        if (mResetTextCount < 0) {
            mResetTextCount = (DisplayUtil.getScreenWidth(GamerProvider.provideLib().getAppContext())
                    - DisplayUtil.DP2PX(14f) * 9 - DisplayUtil.DP2PX(118f)) / DisplayUtil.DP2PX(14f);
        }
        szFromName = "很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长很长";
        if (szFromName.length() > mResetTextCount) {
            szFromName = szFromName.substring(0, mResetTextCount - 1);
            szFromName = szFromName + "...";
        }
    }

}
