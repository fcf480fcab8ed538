/*
 * Turns the raw fields of a system notice into a display title, a message body and an optional
 * jump link. init() first copies class IDs and a user status out of the XLabInfo JSON and a target
 * title out of the szTarget JSON, may override szTitle, and only then calls
 * initTitleMessageSkipUrl, which reads those values. That method switches on iMsgType, and on
 * nested subtype fields, to choose the text and the URL. It stores them in title, messageInfo and
 * skipUrl and sets removeTag when both title and body come out empty. The getters return the
 * stored values, so init must run before they are read. Private helpers format reward and
 * deduction amounts into the body text.
 */
package com.tencent.mirora.model.bean;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.message.MessageConfig;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class MessageContentNotice extends MessageContent {

    /**
     * Order matters here: iPubClassID, iBackClassID, iShowClassID, iUserStatus and szTargetTitle
     * must be filled before initTitleMessageSkipUrl runs, because the "10043" branch compares
     * iTargetClassID against the class IDs and the "1" and "2" branches read szTargetTitle. If
     * XLabInfo is null these fields keep their previous values.
     */
    @Override
    public void init() {
        if (XLabInfo != null) {
            iBackClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iBackClassID");
            iPubClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iPubClassID");
            iUserStatus = JsonUtil.getStringFromJsonObject(XLabInfo, "iUserStatus");
            iShowClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iShowClassID");
            iXLabID = JsonUtil.getStringFromJsonObject(XLabInfo, "iXLabID");
        }
        if (szTarget != null) {
            // szTarget is treated as a JSON string, and only its szTitle key is used. The result
            // feeds the violation and report notices.
            JSONObject jsonObject = JsonUtil.getJsonObjectFromString(szTarget);
            szTargetTitle = JsonUtil.getStringFromJsonObject(jsonObject, "szTitle");
        }
        // 特定产品与版块下的任务评论消息使用固定标题
        if (iProductID != null && iClassID != null && iProductID.equals("145") && iClassID.equals("30736")) {
            // This runs before initTitleMessageSkipUrl, so any branch that prints szTitle,
            // including the default branch, shows this fixed title.
            szTitle = "任务评论消息";
        }

        // This must stay last in init, because it reads every field prepared above and overwrites
        // title, messageInfo, skipUrl and removeTag.
        initTitleMessageSkipUrl();
    }

    /**
     * Appends a two-space view label to the body when a non-empty jump link is present. It reads
     * the fields, not the locals of initTitleMessageSkipUrl, so it sees a link only after that
     * method has stored it.
     */
    private void addJumpKey() {
        if (skipUrl != null && skipUrl.length() > 0) {
            messageInfo = messageInfo + "  查看";
        }
    }

    // 按消息类型生成标题、内容与跳转链接
    private void initTitleMessageSkipUrl() {
        // No branch below sets this local to true, so in the current code the final removeTag
        // depends only on the emptiness check at the end.
        boolean removeTag = false;

        // This default title is kept by every branch that does not assign one, for example types
        // "1" and "2". Because it is not empty, those notices are never flagged for removal even
        // when the body stays empty.
        String title = "系统提示";
        // The body is a CharSequence rather than a String so that the "10055" branch can store a
        // SpannableStringBuilder carrying clickable spans.
        CharSequence messageInfo = "";
        // The link defaults to an empty string, not null, so types that build no link store "".
        String skipUrl = "";
        // The switch is on a String, so iMsgType must be non-null. Switching on a null String
        // throws NullPointerException.
        switch (iMsgType) {
            case "1": //内容违规被删除
                String targetTitle = "";
                // A null or empty target title becomes "", so the quotes in the message still
                // render, just with nothing between them.
                if (this.szTargetTitle != null && this.szTargetTitle.length() > 0) {
                    targetTitle = this.szTargetTitle;
                }
                // Target types other than "1" and "2" leave the body empty while the title stays
                // at the default.
                switch (iTargetType) {
                    case "1":
                        messageInfo = "您发表的文章《 " + targetTitle + "》包含违规内容，已被管理员删除" + deductionText() + "。申诉请发邮件至appeal@service.example。";
                        break;
                    case "2":
                        messageInfo = "您在《" + targetTitle + "》中发表的回复包含违规内容，已被管理员删除" + deductionText() + "。申诉请发邮件至appeal@service.example。";
                        break;
                    default:
                        break;
                }
                break;
            case "2": //举报处理完成
                String typeStr = "";
                // An unmatched iLevel1Type leaves typeStr empty. For example, target type "1" with
                // no title then yields "您举报的 已被删除，感谢你为维护讨论氛围做出的贡献！".
                switch (iLevel1Type) {
                    case "2":
                        typeStr = "评测";
                        break;
                    case "3":
                        typeStr = "日记";
                        break;
                    case "4":
                        typeStr = "话题";
                        break;
                }
                String artTitle = "";
                if (this.szTargetTitle != null && this.szTargetTitle.length() > 0) {
                    artTitle = this.szTargetTitle;
                }
                switch (iTargetType) {
                    case "1":
                        if (artTitle != null && artTitle.length() > 0) {
                            messageInfo = "您举报的" + typeStr + " \"" + artTitle + "\" 已被删除，感谢你为维护讨论氛围做出的贡献！";
                        } else {
                            messageInfo = "您举报的" + typeStr + " 已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }
                        break;
                    case "2":
                        if (artTitle != null && artTitle.length() > 0) {
                            messageInfo = typeStr + " \"" + artTitle + "\" 中，您举报的回复内容已被删除，感谢你为维护讨论氛围做出的贡献！";
                        } else {
                            messageInfo = "您举报的回复内容已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "6000"://支持的声音进入策划回复倒计时
                title = "策划即将回复您的声音";
                messageInfo = "你支持的声音：" + szTitle + "，已经进入策划回复72小时倒计时，去看看大家都在说些什么";
                // Links to the article page built from the product and article IDs. The "7000",
                // "10040", "12001" and "20030" branches use the same route.
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "7000"://策划已回复支持的声音
                title = "策划已经回复您的声音";
                messageInfo = "你支持的声音：" + szTitle + "，策划已经回复，去看看吧";
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "10010"://欢迎新用户
                title = "欢迎来到腾讯先锋平台";
                messageInfo = "Hey 你终于来啦！٩( 'ω' )و 腾讯先锋是腾讯出品的云游戏&官方内测平台，好游戏新玩法都在这里，等你抢先体验！";
                break;
            case "10011"://老用户回归
                title = "欢迎回来";
                // The two old scores are converted to levels by MessageNewsBean.getLevelByScore.
                // iNewLevel is printed as it is.
                messageInfo = "尊敬的" + szName + "，欢迎回来。在上次的体验测试中，您获得了[活跃：LV" + MessageNewsBean.getLevelByScore(iOldScore1)
                        + " 技巧：LV" + MessageNewsBean.getLevelByScore(iOldScore2) + "]，将在本次新版本中合并升级为[等级：LV" + iNewLevel + "]";
                break;
            case "10020"://申诉成功
                title = "申诉成功";
                messageInfo = "您的申诉 " + szBugName + " 已经通过，感谢您的支持";
                break;
            case "10021"://申诉失败
                title = "申诉失败";
                messageInfo = "您的申诉 " + szBugName + " 经过讨论后不幸被驳回";
                break;
            case "10022"://任务申诉成功
                title = "申诉成功";
                messageInfo = "您在任务 " + szTaskName + " 下的申诉已经通过，感谢您的支持";
                break;
            case "10023"://任务申诉失败
                title = "申诉失败";
                messageInfo = "您在任务 " + szTaskName + " 下的申诉经过讨论后不幸被驳回";
                break;
            case "10030"://BUG 修复通知
                title = "修复通知";
                messageInfo = "您提交的BUG " + szBugName + " 已经被游戏修复，感谢您的支持";
                break;
            case "10040"://发帖被加精
                title = "话题被加精!";
                messageInfo = "恭喜，您的话题《" + szTitle + "》因为太精彩，已被加精！";
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                break;
            case "10041"://精品状态变更
                // iOptType 1:审核通过 2:加精 3:转移 4:删除 5:解除加精 6:奖励 7:解除奖励
                String chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                // This maps iOptType "1" to "7" onto 0 to 6. Any other string keeps -1 and reaches
                // the default branch, which blanks the title. For example, "5" becomes 4, the
                // un-featuring branch.
                int i = -1;
                switch (iOptType) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                    case "5":
                        i = 4;
                        break;
                    case "6":
                        i = 5;
                        break;
                    case "7":
                        i = 6;
                        break;
                }
                // Most sub-branches replace this title. Only the featuring case (1) keeps it.
                title = "话题被加精！";
                switch (i) {
                    case 0:
                        // Approval produces a notice only for iType "9". Otherwise the title is
                        // blanked and the body stays "", so the emptiness check at the end sets
                        // removeTag for this notice.
                        if("9".equals(iType)) {
                            title = "深度评测审核结果";
                            messageInfo = "您的话题《" + szTitle + "》已通过审核";
                            chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                        } else {
                            title = "";
                        }
                        break;
                    case 1:
                        // length() is called on szReason directly here and in the next two cases,
                        // so these branches expect a non-null reason. An empty reason selects the
                        // wording without a cause.
                        if (szReason.length() > 0)
                            messageInfo = "您的话题《" + szTitle + "》因为" + szReason + "，已被加精";
                        else
                            messageInfo = "您的话题《" + szTitle + "》已被加精";
                        break;
                    case 2:
                        title = "话题转移";
                        if (szReason.length() > 0)
                            messageInfo = "您的话题《" + szTitle + "》因为" + szReason + "，已被转移";
                        else
                            messageInfo = "您的话题《" + szTitle + "》已被转移";
                        break;
                    case 3:
                        // iType "9" uses the deep-review wording, and every other type uses the
                        // topic wording. Both append any experience or prestige deduction from
                        // deductionText.
                        if("9".equals(iType)) {
                            title = "深度评测审核结果";
                            if (szReason.length() > 0)
                                messageInfo = "您的深度评测《" + szTitle + "》因为" + szReason + "未审核通过，已被删除"+deductionText();
                            else
                                messageInfo = "您的深度评测《" + szTitle + "》未审核通过，已被删除"+deductionText();
                        } else {
                            title = "文章被删除";
                            if (szReason.length() > 0)
                                messageInfo = "您的话题《" + szTitle + "》因为" + szReason + "已被删除"+deductionText();
                            else
                                messageInfo = "您的话题《" + szTitle + "》已被删除"+deductionText();
                        }
                        break;
                    case 4:
                        title = "解除加精！";
                        // iType "22", "23" and "24" pick review, question and answer wording. Any
                        // other type falls back to the generic topic text.
                        switch (iType) {
                            case "22":
                                messageInfo = "您的评测文章《" + szTitle + "》已被解除加精。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "23":
                                messageInfo = "您的问题《" + szTitle + "》已被解除加精。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "24":
                                messageInfo = "您关于问题《" + szTitle + "》的回答已被解除加精。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            default:
                                messageInfo = "您的话题《" + szTitle + "》的回答已被解除加精。";
                                break;
                        }
                        break;
                    case 5:
                        // szReason 为 JSON，其中的 szReason 字段是奖励原因
                        String strReason = "";
                        // A null or unparsable szReason leaves strReason as "", which selects the
                        // fallback wording below. awardReason parses the same string again to read
                        // the added amounts.
                        if (szReason != null) {
                            JSONObject jsonReason = JsonUtil.getJsonObjectFromString(szReason);
                            if (jsonReason != null)
                                strReason = JsonUtil.getStringFromJsonObject(jsonReason, "szReason");
                        }
                        title = "话题奖励！";
                        // For "22", "23" and "24" a missing reason is replaced by a fixed praise
                        // phrase. The default branch instead drops the cause clause entirely.
                        switch (iType) {
                            case "22":
                                title = "评测奖励！";
                                if (strReason.length() > 0)
                                    messageInfo = "您的评测文章《" + szTitle + "》因为" + strReason + "，已被奖励" + awardReason();
                                else
                                    messageInfo = "您的评测文章《" + szTitle + "》因为干货满满，已被奖励" + awardReason();
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "23":
                                title = "问题奖励！";
                                if (strReason.length() > 0)
                                    messageInfo = "您的问题《" + szTitle + "》因为" + strReason + "，已被奖励" + awardReason();
                                else
                                    messageInfo = "您的问题《" + szTitle + "》因为干货满满，已被奖励" + awardReason();
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "24":
                                title = "回答奖励！";
                                if (strReason.length() > 0)
                                    messageInfo = "您关于问题《" + szTitle + "》的回答因为" + strReason + "，已被奖励" + awardReason();
                                else
                                    messageInfo = "您关于问题《" + szTitle + "》的回答因为干货满满，已被奖励" + awardReason();
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            default:
                                if (strReason.length() > 0)
                                    messageInfo = "您的话题《" + szTitle + "》因为" + strReason + "，已被奖励" + awardReason();
                                else
                                    messageInfo = "您的话题《" + szTitle + "》已被奖励" + awardReason();
                                break;
                        }
                        break;
                    case 6:
                        title = "解除奖励";
                        // Same iType split as the un-featuring case. Only the three specific types
                        // reassign the article link.
                        switch (iType) {
                            case "22":
                                messageInfo = "您的评测文章《" + szTitle + "》因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "23":
                                messageInfo = "您的问题《" + szTitle + "》因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            case "24":
                                messageInfo = "您关于问题《" + szTitle + "》的回答因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                chgContent = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                                break;
                            default:
                                messageInfo = "您的话题《" + szTitle + "》的回答因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                break;
                        }
                        break;
                    default:
                        // This is reached for i == -1. The blank title together with the
                        // still-empty body triggers removeTag.
                        title = "";
                        break;
                }
                // The link is set even when the title was blanked, so a removed notice can still
                // carry an article URL.
                skipUrl = chgContent;
                break;
            case "10043"://投稿审核
                title = "投稿审核";
                // iOptType values other than "1", "3" and "4" leave the body empty under the
                // non-empty title "投稿审核", so the notice is kept with no text.
                switch (iOptType) {
                    case "1":
                        messageInfo = "《" + szTitle + "》已被审核通过";
                        break;
                    case "3":
                        // iTargetClassID is checked against the XLabInfo class IDs in a fixed
                        // order: published, then sent back, then shown. The first match wins, and
                        // if none matches the body stays empty. iTargetClassID must be non-null,
                        // while a null class ID on the right simply makes equals return false.
                        if (iTargetClassID.equals(iPubClassID)) {
                            // In the published class a user status of "2" counts as approved, with
                            // no link. Any other status is reported as withdrawn and links to the
                            // article.
                            if ("2".equals(iUserStatus)) {
                                messageInfo = "《" + szTitle + "》已被审核通过";
                            } else {
                                messageInfo = "《" + szTitle + "》已被撤回";
                                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                            }
                        } else if (iTargetClassID.equals(iBackClassID)) {
                            messageInfo = "《" + szTitle + "》已被打回 " + szReason;
                            skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                        } else if (iTargetClassID.equals(iShowClassID)) {
                            messageInfo = "《" + szTitle + "》已被发布 ";
                            skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                        }
                        break;
                    case "4":
                        title = "文章被删除";
                        // With a 5-point experience deduction and reason "R", the body reads
                        // "《T》已被删除  扣除5经验 R". The double space appears because deductionText
                        // starts with its own space.
                        messageInfo = "《" + szTitle + "》已被删除 " + deductionText() + " " + szReason;
                        break;
                }
                break;
            case "10044"://大V认证通知
                title = "大V认证通知";
                // A null profile description falls back to the generic label. An empty one is
                // printed as empty.
                messageInfo = "亲爱的" + MessageConfig.nickName + "，恭喜您已认证成为腾讯先锋的" + (szProfileDesc == null ? "大V" : szProfileDesc);
                break;
            case "10045"://取消大V通知
                title = "取消大V通知";
                messageInfo = "亲爱的" + MessageConfig.nickName + "，您已失去腾讯先锋大V资格";
                break;
            case "10047"://任务审核未通过
            {
                messageInfo = taskNotPassed();

                // An empty or non-numeric ID becomes 0. A digit string too long for a long still
                // passes isDigitsOnly and makes Long.parseLong throw NumberFormatException.
                long appid = 0;
                if (!TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID)) {
                    appid = Long.parseLong(iProductID);
                }
                long taskid = 0;
                if (!TextUtils.isEmpty(iTaskID) && TextUtils.isDigitsOnly(iTaskID)) {
                    taskid = Long.parseLong(iTaskID);
                }
                // iTaskType "0" links to the bug feedback list, and any other value links to the
                // experience feedback page. iTaskType must be non-null.
                if (iTaskType.equals("0")) {
                    skipUrl = UfoHelper.route().urlOfBugFeedbackList(appid, taskid);
                } else {
                    skipUrl = UfoHelper.route().urlOfExperienceFeedback(appid, taskid);
                }
                title = "任务审核通知";
                break;
            }
            case "10050":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "! 点击查看CDKEY";
                skipUrl = UfoHelper.route().urlOfExchangeGoods();
                break;
            case "10051":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "，请注意查收";
                break;
            case "10052":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "，请留意快递信息";
                break;
            case "10053":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "，请耐心等待，工作人员将尽快发放，如需帮助请联系客服。";
                break;
            case "10054"://云游戏时长兑换
                title = "兑换成功";
                messageInfo = "恭喜您成功兑换" + szCDkey + "，云游戏时长记录可在【我的-云游戏时长】查看。";
                break;
            case "10055"://数字版商品兑换，卡号与卡密可点击复制
                // Here the title embeds the goods name instead of the fixed success title used by
                // the neighbouring exchange cases.
                title = "【" + szGoodsName + "】商品兑换";
                messageInfo = "您成功兑换了 " + szGoodsName + "数字版，请注意查收";
                // szCDkey carries JSON with the card code, password and validity time. If it does
                // not parse, the body stays as the plain text set just above.
                JSONObject jsonEx = JsonUtil.getJsonObjectFromString(szCDkey);
                if (jsonEx != null) {
                    final String szCDKeyCode = JsonUtil.getStringFromJsonObject(jsonEx, "szCDKeyCode");
                    final String szCDKeyPassword = JsonUtil.getStringFromJsonObject(jsonEx, "szCDKeyPassword");
                    final String dtValidTime = JsonUtil.getStringFromJsonObject(jsonEx, "dtValidTime");

                    // The literal two-character sequence backslash-t is stripped before szRemarks
                    // is parsed. Its websiteMail object then supplies the text placed before and
                    // after the card details.
                    JSONObject jsonRemarks = JsonUtil.getJsonObjectFromString(szRemarks.replace("\\t", ""));
                    if (jsonRemarks != null) {
                        JSONObject jsonEx2 = JsonUtil.getJsonObjectFromJsonObject(jsonRemarks, "websiteMail");
                        if (jsonEx2 != null) {
                            String part1 = JsonUtil.getStringFromJsonObject(jsonEx2, "part1");
                            String part2 = JsonUtil.getStringFromJsonObject(jsonEx2, "part2");

                            String _part1 = part1;
                            String txt1 = _part1 + "卡号：【" + szCDKeyCode + "】";
                            String txt2 = "卡密：【" + szCDKeyPassword + "】";
                            String txt3 = "有效期至：【" + dtValidTime + "】。" + part2;

                            // The layout is txt1, "复制 ", txt2, "复制 ", txt3. Each copy label is 3
                            // characters long (two characters plus a space), which is the fixed
                            // width the spans below use.
                            String txtRez2 = txt1 + "复制 " + txt2 + "复制 " + txt3;
                            SpannableStringBuilder ssb2 = new SpannableStringBuilder(txtRez2);
                            // The span copies the captured card code to the clipboard and shows a
                            // toast. The captured values are final locals, so each span keeps the
                            // values from this message.
                            ClickableSpan clickableSpan3 = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    SystemUtil.copyTextToClipboard("CDKeyCode", szCDKeyCode);
                                    GamerProvider.provideLib().showToastMessage("卡号已复制至粘贴板");
                                }
                            };
                            ClickableSpan clickableSpan4 = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    SystemUtil.copyTextToClipboard("CDKeyPassword", szCDKeyPassword);
                                    GamerProvider.provideLib().showToastMessage("卡密已复制至粘贴板");
                                }
                            };
                            // This traces the span positions. With part1 "P" and code "AB", txt1
                            // has length 8, so the first span covers characters 8 to 11. With
                            // password "CD", txt2 has length 7, so the second span covers 18 to
                            // 21. Changing any label text shifts these offsets.
                            ssb2.setSpan(clickableSpan3, txt1.length(), txt1.length() + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb2.setSpan(clickableSpan4, txt1.length() + 3 + txt2.length(), txt1.length() + 3 + txt2.length() + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The plain text is replaced by the spannable body only when both
                            // szCDkey and szRemarks parse and websiteMail is present.
                            messageInfo = ssb2;
                        }
                    }
                }
                break;
            case "10056":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "，请注意查收";
                break;
            case "10057":
                title = "兑换成功";
                messageInfo = "您成功兑换了 " + szGoodsName + "，请注意查收";
                break;
            case "10058"://兑换Q币
                title = "Q币发放消息";
                messageInfo = "您成功兑换了 " + szGoodsName + "!";
                skipUrl = UfoHelper.route().urlOfExchangeGoods();
                break;
            case "10060"://激活码兑换
                title = "兑换成功";
                messageInfo = "恭喜您成功兑换到" + szGoodsName + "激活码：" + szCDkey;
                break;
            case "10061"://帮助成功
                title = "帮助成功";
                messageInfo = "您成功帮助了" + szHelpNickName;
                break;
            case "10062"://求助结束
                title = "帮助结束";
                messageInfo = szHelpNickName + "发起的求助已经结束";
                break;
            case "10063"://追问
                title = szTitle;
                messageInfo = szHelpNickName + "对你提供的帮助进行了追问";
                break;
            case "10064"://求助补充
                title = "帮助补充";
                messageInfo = szHelpNickName + "进行了求助补充";
                break;
            case "10065":
            case "10066":
            case "10067":
                // 内容中的 XXX 替换为激活码
                title = szMsgTitle;
                // String.replace substitutes every occurrence of the placeholder, not just the
                // first.
                messageInfo = szMsgContent.replace("XXX", szCDkey);
                break;
            case "12001":
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                messageInfo = "开发者需要你的声音，你的反馈内容已被大家听见。";
                break;
            case "12002"://声望榜单奖励
            case "12004"://声望榜单奖励
                messageInfo = "亲爱的玩家，" + tTime + "《" + szProductName + "》游戏专区的声望榜单排名已经公布，您位列第" + (iRank + 1) + "名，获得" + iMoney + "先贝奖励，感谢您在专区做出的贡献。";
                title = "声望榜单奖励";
                break;
            case "12003"://完成新手引导任务
                messageInfo = "恭喜您已完成新手引导任务，奖励" + awardText();
                title = "完成新手引导任务";
                break;
            case "12101"://任务消息
                // iEventType "1", "2" and "3" map to task start, audit passed and invitation. Any
                // other value blanks the title and leaves the body empty, which flags the notice
                // for removal.
                switch (iEventType) {
                    case "1":
                        messageInfo = "你关注的任务" + szTaskName + "已正式上线,请前往查看任务详情";
                        title = "任务开始通知";
                        break;
                    case "2":
                        // The audit-passed text and link follow the same ID parsing and iTaskType
                        // routing as the "10047" branch.
                        messageInfo = taskPassed();

                        long appid = 0;
                        if (!TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID)) {
                            appid = Long.parseLong(iProductID);
                        }
                        long taskid = 0;
                        if (!TextUtils.isEmpty(iTaskID) && TextUtils.isDigitsOnly(iTaskID)) {
                            taskid = Long.parseLong(iTaskID);
                        }
                        if (iTaskType.equals("0")) {
                            skipUrl = UfoHelper.route().urlOfBugFeedbackList(appid, taskid);
                        } else {
                            skipUrl = UfoHelper.route().urlOfExperienceFeedback(appid, taskid);
                        }
                        title = "任务审核有效通知";
                        break;
                    case "3":
                        messageInfo = "你收到了" + szTaskName + "任务的邀请，期待你的表现";
                        title = "任务受邀通知";
                        break;
                    default:
                        title = "";
                        break;
                }
                break;
            case "13001"://回复被删除
                messageInfo = "您在《" + szTitle + "》中发表的回复包含违规内容，已被管理员删除 " + deductionText();
                title = "回复被删除";
                break;
            case "13002"://帮助被删除
                messageInfo = "您发表的帮助《" + szTitle + "》包含违规内容，已被管理员删除 " + deductionText();
                title = "帮助被删除";
                break;
            case "13003"://回答被删除
                messageInfo = "您在帮助《" + szTitle + "》下的回答包含违规内容，已被管理员删除 " + deductionText();
                title = "回答被删除";
                break;
            case "13006":
            case "13007":
                title = szTitle;
                messageInfo = szContent;
                break;
            case "13102":
                title = szTitle;
                messageInfo = szContent;
                skipUrl = UfoHelper.route().urlOfTaskCenter();
                break;
            case "13103":
                title = szTitle;
                messageInfo = szContent;
                break;
            case "13104":
                title = szTitle;
                messageInfo = szContent;
                // A link is built only for a numeric game ID. Otherwise skipUrl stays "".
                if (!TextUtils.isEmpty(iGameID) && TextUtils.isDigitsOnly(iGameID)) {
                    skipUrl = UfoHelper.route().urlOfGameDetailPage(Long.parseLong(iGameID));
                }
                break;
            case "13105":
                title = szTitle;
                messageInfo = szContent;
                // A non-numeric or empty product ID is passed as 0. iVerID is passed through as it
                // is.
                skipUrl = UfoHelper.route().urlOfVersionDetail(!TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID) ? Long.parseLong(iProductID) : 0, iVerID);
                break;
            case "13106":
                title = szTitle;
                messageInfo = szContent;
                skipUrl = UfoHelper.route().urlOfCouponH5Address();
                break;
            case "20030"://问题被回答
                messageInfo = szAnswerName + "回答了您的问题《" + szQuestionTitle + "》";
                skipUrl = UfoHelper.route().urlOfV2ArticlePage(iProductID, iArticleID);
                title = "问题被回答！";
                break;
            default:
                // Unknown types show the server-provided title and content as they are.
                title = szTitle;
                messageInfo = szContent;
                break;
        }
        // A notice counts as empty only when both title and body are empty. For example, "10041"
        // with iOptType "8" ends with title "" and body "", so removeTag becomes true.
        boolean isEmpty = TextUtils.isEmpty(title) && TextUtils.isEmpty(messageInfo);
        this.removeTag = removeTag || isEmpty;
        // All results are written to the fields together at the end, and each replaces the
        // previous value, so this method overwrites whatever the fields held before.
        this.skipUrl = skipUrl;
        this.messageInfo = messageInfo;
        this.title = title;
    }

    /**
     * The getters return the values stored by initTitleMessageSkipUrl, so they reflect the notice
     * only after init has run.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CharSequence getMessage() {
        return messageInfo;
    }

    @Override
    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * The result joins experience and prestige deductions behind a leading space and label. For
     * example, exp 5 and prestige 2 give " 扣除5经验2声望", and if both are zero the result is "".
     */
    private String deductionText() {
        String deduction = "";
        if (iDecreaseExp != 0)
            deduction = iDecreaseExp + "经验";
        if (iDecreasePrestige != 0)
            deduction = deduction + iDecreasePrestige + "声望";

        if (deduction.length() > 0)
            deduction = " 扣除" + deduction;
        return deduction;
    }

    /**
     * Each non-zero amount is followed by a space, and the whole list gets a prefix. For example,
     * money 10 and exp 20 give "获得任务奖励：10先贝 20经验 ", and if all amounts are zero the result is "".
     */
    private String awardText() {
        String awardMsg = "";
        if (iMoney != 0) {
            awardMsg = iMoney + "先贝 ";
        }
        if (iExp != 0) {
            awardMsg = awardMsg + iExp + "经验 ";
        }
        if (iPrestige != 0) {
            awardMsg = awardMsg + iPrestige + "声望 ";
        }
        if (iCreativity != 0) {
            awardMsg = awardMsg + iCreativity + "创造力 ";
        }
        if (iInsight != 0) {
            awardMsg = awardMsg + iInsight + "洞察力 ";
        }
        if (awardMsg.length() > 0) {
            awardMsg = "获得任务奖励：" + awardMsg;
        }
        return awardMsg;
    }

    /**
     * The result starts as a single space, so it is never empty. A non-zero iAddExp replaces that
     * base. For example, exp 0 and renown 3 give " 3声望 ".
     */
    private String awardExp() {
        String awardMsg = " ";
        if (iAddExp != 0) {
            awardMsg = " " + iAddExp + "经验 ";
        }
        if (iAddRenown != 0) {
            awardMsg = awardMsg + iAddRenown + "声望 ";
        }
        return awardMsg;
    }
    /**
     * Each non-zero amount is appended with a leading space, and the StringBuilder is formatted
     * through %s via its toString. For example, money 10 and exp 0 give " 10先贝". iQuailty 2
     * selects the excellent status and praise, and any other value selects the valid wording.
     */
    private String taskPassed() {
        StringBuilder awardMsg = new StringBuilder();
        if (iMoney != 0) {
            awardMsg.append(" ").append(iMoney).append("先贝");
        }
        if (iExp != 0) {
            awardMsg.append(" ").append(iExp).append("经验值");
        }

        String status = iQuailty == 2 ? "优秀" : "有效";
        String reward = String.format(Locale.CHINA, iQuailty == 2 ? "您的反馈太棒了，感谢您对游戏做出的贡献！（获得任务奖励：%s）" : "您的反馈真实有效，感谢您的积极参与！（获得任务奖励：%s）", awardMsg);

        return String.format(Locale.CHINA, "亲爱的%s您在%s中的反馈被审核为【%s】，腾讯先锋回复：亲爱的玩家，%s", MessageConfig.nickName, szTaskName, status, reward);
    }

    /**
     * Audit status 11 asks for a revision. Status 12 reads as duplicate for iTaskType "0" and as
     * invalid otherwise. Any other status leaves both strings empty, so the text shows empty
     * brackets and an empty reply.
     */
    private String taskNotPassed() {
        String res = "", status = "";
        switch (iAuditStatus) {
            case 11:
                res = "亲爱的玩家，您的反馈不够清晰明确，请补充具体后再次提交，感谢您的反馈~";
                status = "待修改";
                break;
            case 12:
                res = iTaskType.equals("0") ? "亲爱的玩家，您的反馈已经被其他玩家抢先提交啦，再加油吧！" : "亲爱的玩家，您的反馈没有认真填写哦~";
                status = iTaskType.equals("0") ? "重复" : "无效";
                break;
        }

        return String.format(Locale.CHINA, "亲爱的%s您在%s中的反馈被审核为【%s】，腾讯先锋回复：%s", MessageConfig.nickName, szTaskName, status, res);
    }

    /**
     * Reads the added experience and renown, as strings, from the szReason JSON, skipping empty
     * values and "0". For example, "5" and "0" give " 5经验 ". It returns "" when szReason is empty
     * or unparsable, and " " when it parses but both amounts are zero.
     */
    private String awardReason() {
        if (szReason == null || szReason.length() <= 0)
            return "";
        JSONObject jsonReason = JsonUtil.getJsonObjectFromString(szReason);
        if (jsonReason == null)
            return "";
        // These locals shadow the fields of the same names that awardExp uses, so only the JSON
        // values count here.
        String iAddExp = JsonUtil.getStringFromJsonObject(jsonReason, "iAddExp");
        String iAddRenown = JsonUtil.getStringFromJsonObject(jsonReason, "iAddRenown");

        String awardMsg = " ";
        if (iAddExp != null && iAddExp.length() > 0 && !"0".equals(iAddExp)) {
            awardMsg = " " + iAddExp + "经验 ";
        }
        if (iAddRenown != null && iAddRenown.length() > 0 && !"0".equals(iAddRenown)) {
            awardMsg = awardMsg + iAddRenown + "声望 ";
        }
        return awardMsg;
    }

    /**
     * Returns null for every system notice, so this type never supplies a header image URL.
     */
    @Override
    public String getHeaderUrl() {
        return null;
    }
}
