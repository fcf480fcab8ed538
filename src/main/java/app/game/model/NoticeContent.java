/*
 * NoticeContent turns a server-sent system notice into a display title, body text and jump URL.
 * handleClick first fills derived fields: lab class IDs from XLabInfo, the target title from
 * szTarget, and a fixed szTitle for one product/class pair. It then calls buildNoticeContent,
 * which switches on iMsgType, and inside some types on iTargetType, iOptType, iType or iEventType,
 * to pick the wording. The small builder methods format reward, deduction, review and
 * experience/renown fragments from numeric fields and from JSON held in szReason. The results go
 * into title, messageInfo, skipUrl and removeTag, so the overridden getters return built content
 * only after buildNoticeContent has run.
 */
package app.game.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.message.MessageConfig;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Locale;

import org.json.JSONObject;

import app.core.AppNavigation;

public class NoticeContent extends BaseMessage {

    /**
     * 从 szReason 的 JSON 中取出经验和声望
     */
    public final String buildExpRenownText(){
        // A null or empty szReason returns "" rather than the single space used below, so a caller
        // that appends this gets nothing at all.
        if(szReason == null || szReason.length() <= 0)
            return "";

        // Text that does not parse as a JSON object also yields "".
        JSONObject jsonObject = JsonUtil.getJsonObjectFromString(szReason);
        if (jsonObject == null) return "";

        // Both values are read as strings. An empty string or "0" counts as absent, so a zero
        // reward never prints.
        String strIAddExp = JsonUtil.getStringFromJsonObject(jsonObject, "iAddExp");
        String strIAddRenown = JsonUtil.getStringFromJsonObject(jsonObject, "iAddRenown");

        // The result starts as a single space, so callers can append it right after their own
        // text. Example: iAddExp "10" and iAddRenown "5" give " 10经验 5声望 ". Renown "5" alone gives
        // " 5声望 ". If neither is set the result is just " ".
        String str = " ";
        if(strIAddExp != null && strIAddExp.length() > 0 && !"0".equals(strIAddExp))
            str = " " + strIAddExp + "经验 ";

        if(strIAddRenown != null && strIAddRenown.length() > 0 && !"0".equals(strIAddRenown))
            str += strIAddRenown + "声望 ";

        return str;
    }

    /**
     * Five counters are checked in a fixed order. Each non-zero one adds its value, its unit word
     * and a trailing space; negative values count as non-zero. Example: iMoney 100, iExp 0 and
     * iPrestige 20 give "获得任务奖励：100先贝 20声望 ".
     */
    public final String buildRewardText() {
        String str = "";
        if(iMoney != 0){
            str +=  iMoney + "先贝 ";
        }

        if(iExp != 0){
            str += iExp + "经验 ";
        }

        if(iPrestige != 0){
            str += iPrestige + "声望 ";
        }

        if(iCreativity != 0){
            str += iCreativity + "创造力 ";
        }

        if(iInsight != 0){
            str += iInsight + "洞察力 ";
        }

        // The label prefix is added only if some counter was non-zero, so all-zero rewards return
        // "" and the caller's sentence simply ends early.
        if(str.length() > 0){
            str = "获得任务奖励：" + str;
        }

        return str;
    }

    // 任务消息
    public final String buildTaskRewardText() {
        // Only money and experience are listed here, each with a leading space. If both are zero
        // the builder stays empty and the reward parentheses in the template come out empty.
        StringBuilder builder = new StringBuilder();
        if(iMoney != 0){
            builder.append(" ").append(iMoney).append("先贝");
        }

        if(iExp != 0){
            builder.append(" ").append(iExp).append("经验值");
        }

        // iQuailty 2 picks the "excellent" wording, both in the status brackets and in the nested
        // reply sentence. Every other value picks the "valid" wording. MessageConfig.emptyValue
        // fills the name slot, and the builder is formatted through %s via its string form.
        return String.format(Locale.CHINA, "亲爱的%s您在%s中的反馈被审核为【%s】，星海乐园回复：亲爱的玩家，%s",
                MessageConfig.emptyValue,
                szTaskName,
                iQuailty == 2 ? "优秀" : "有效",
                String.format(Locale.CHINA, iQuailty == 2 ? "您的反馈太棒了，感谢您对游戏做出的贡献！（获得任务奖励：%s）"
                        : "您的反馈真实有效，感谢您的积极参与！（获得任务奖励：%s）", builder));
    }

    // 任务消息
    public final String buildTaskReviewText() {
        // State and action stay empty for audit statuses other than 11 and 12. The template still
        // renders in that case, with empty brackets and no reply text.
        String state = "";
        String action = "";
        switch (iAuditStatus) {
            case 11:
                state = "待修改";
                action = "亲爱的玩家，您的反馈不够清晰明确，请补充具体后再次提交，感谢您的反馈~";
                break;
            case 12:
                // In a rejected review, task type "0" gets the duplicate-submission wording and
                // any other type gets the not-filled-in-carefully wording.
                state = iTaskType.equals("0") ? "重复" : "无效";
                action = iTaskType.equals("0") ? "亲爱的玩家，您的反馈已经被其他玩家抢先提交啦，再加油吧！" : "亲爱的玩家，您的反馈没有认真填写哦~";
                break;
        }

        return String.format(Locale.CHINA, "亲爱的%s您在%s中的反馈被审核为【%s】，星海乐园回复：%s",
                MessageConfig.emptyValue,
                szTaskName,
                state,
                action);
    }

    /**
     * Decreased experience and prestige are joined with no separator, and the " 扣除" prefix (with
     * its leading space) is added only if either is non-zero. Example: 5 and 3 give " 扣除5经验3声望".
     * Zero for both gives "", so the deletion messages that append this read cleanly.
     */
    public final String buildDeductText(){
        String str = "";
        if(iDecreaseExp != 0){
            str += iDecreaseExp + "经验";
        }
        if(iDecreasePrestige != 0){
            str += iDecreasePrestige + "声望";
        }

        if(str.length() > 0){
            str = " 扣除" + str;
        }
        return str;
    }

    /**
     * Starts with the generic system-prompt title, an empty message and no URL, and each case
     * overrides only what it needs. strMsg is a CharSequence so that type 10055 can store a
     * clickable Spannable instead of plain text.
     */
    public final void buildNoticeContent(){
        String strTitle = "系统提示";
        CharSequence strMsg = "";
        String strSkipUrl = "";
        switch (iMsgType) {
            case "1": {
                // szTargetTitle comes from szTarget in handleClick. A missing title falls back to
                // "", so the book-title brackets appear empty rather than showing "null".
                String targetTitle = (szTargetTitle != null && szTargetTitle.length() > 0) ? szTargetTitle : "";

                // Target types other than "1" and "2" leave the message empty. The default title
                // remains, so removeTag stays false for these.
                switch (iTargetType) {
                    case "1":
                        strMsg = "您发表的文章《 " + targetTitle + "》包含违规内容，已被管理员删除" + buildDeductText() + "。申诉请发邮件至support@appeal.example。";
                        break;
                    case "2":
                        strMsg = "您在《" + targetTitle + "》中发表的回复包含违规内容，已被管理员删除" + buildDeductText() + "。申诉请发邮件至support@appeal.example。";
                        break;

                    default:
                        break;
                }
                break;
            }

            case "2": {
                String str = "";
                // iLevel1Type chooses the noun for the reported content. Any other value leaves it
                // empty, and the sentence then reads without a noun.
                if(iLevel1Type.equals("2")){
                    str = "评测";
                }else if(iLevel1Type.equals("3")){
                    str = "日记";
                }else if(iLevel1Type.equals("4")){
                    str = "话题";
                }

                String targetTitle = (szTargetTitle != null && szTargetTitle.length() > 0) ? szTargetTitle : "";

                switch (iTargetType) {
                    case "1":
                        // With a title, the message quotes it. Without one, it falls back to the
                        // shorter wording.
                        if(targetTitle!=null && targetTitle.length() > 0){
                            strMsg = "您举报的" + str + " \"" + targetTitle + "\" 已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }else{
                            strMsg = "您举报的" + str + " 已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }
                        break;
                    case "2":
                        if(targetTitle!=null && targetTitle.length() > 0){
                            strMsg = str + " \"" + targetTitle + "\" 中，您举报的回复内容已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }else{
                            strMsg = "您举报的回复内容已被删除，感谢你为维护讨论氛围做出的贡献！";
                        }
                        break;

                }
                break;
            }

            // Types 6000 and 7000 both interpolate szTitle and link to the article page built from
            // iProductID and iArticleID.
            case "6000":
                strMsg = "你支持的声音：" + szTitle+"，已经进入策划回复72小时倒计时，去看看大家都在说些什么";
                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strTitle = "策划即将回复您的声音";
                break;
            case "7000":
                strMsg = "你支持的声音：" + szTitle+"，策划已经回复，去看看吧";
                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strTitle = "策划已经回复您的声音";
                break;
            case "10010":
                strTitle = "欢迎来到星海乐园平台";
                strMsg =  "Hey 你终于来啦！٩( 'ω' )و 星海乐园是星海出品的云游戏&官方内测平台，好游戏新玩法都在这里，等你抢先体验！";
                break;

            case "10011":
                // Each old score is passed through MessageItem2.computeCubicIndex to get the LV
                // figures shown, while iNewLevel is printed as it is.
                strMsg = "尊敬的"+szName+"，欢迎回来。在上次的体验测试中，您获得了[活跃：LV"+MessageItem2.computeCubicIndex(iOldScore1)
                        + " 技巧：LV"+MessageItem2.computeCubicIndex(iOldScore2) + "]，将在本次新版本中合并升级为[等级：LV"+iNewLevel+"]";
                strTitle =  "欢迎回来";
                break;

            case "10020":
                strMsg = "您的申诉"+" "+szBugName+" 已经通过，感谢您的支持";
                strTitle = "申诉成功";
                break;
            case "10021":
                strMsg = "您的申诉"+" "+szBugName+" 经过讨论后不幸被驳回";
                strTitle =  "申诉失败";
                break;
            case "10022":
                strMsg = "您在任务" + " " + szTaskName+" 下的申诉已经通过，感谢您的支持";
                strTitle = "申诉成功";
                break;
            case "10023":
                strMsg = "您在任务" + " " + szTaskName+" 下的申诉经过讨论后不幸被驳回";
                strTitle =  "申诉失败";
                break;
            case "10030":
                strMsg = "您提交的BUG " + szBugName+" 已经被游戏修复，感谢您的支持";
                strTitle =  "修复通知";
                break;

            case "10040":
                strMsg = "恭喜，您的话题《" + szTitle + "》因为太精彩，已被加精！";
                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strTitle =  "话题被加精!";
                break;
            case "10041":
                // The article URL and title are set before the inner switch, so every opt type
                // keeps this URL unless a branch replaces it. Several branches below reassign the
                // same value.
                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strTitle =  "话题被加精！";
                switch (iOptType) {
                    case "1":
                        // Per the inline comment, iType "9" marks a deep review. Any other iType
                        // with opt type 1 clears the title and leaves the message empty, which
                        // makes removeTag true below.
                        if ("9".equals(iType)) { // 深度评测
                            strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                            strMsg = "您的话题《" + szTitle + "》已通过审核";
                            strTitle =  "深度评测审核结果";
                        } else {
                            strTitle = "";
                        }
                        break;
                    case "2":
                        // The reason clause is inserted only when szReason has text. Otherwise the
                        // shorter sentence is used.
                        if(szReason.length() > 0){
                            strMsg =  "您的话题《" + szTitle + "》因为" + szReason + "，已被加精";
                        }else{
                            strMsg =  "您的话题《" + szTitle + "》已被加精";
                        }
                        break;
                    case "3":
                        if (this.szReason.length() > 0) {
                            strMsg = "您的话题《" + szTitle + "》因为" + this.szReason + "，已被转移";
                        } else {
                            strMsg = "您的话题《" + szTitle + "》已被转移";
                        }
                        strTitle = "话题转移";
                        break;

                    // Deletions append buildDeductText, so any experience or prestige penalty is
                    // spelled out, and the title depends on whether the item was a deep review.
                    case "4":
                        if ("9".equals(iType)) { // 深度评测
                            if(szReason.length() > 0){
                                strMsg =  "您的深度评测《" + szTitle + "》因为" + szReason +"未审核通过，已被删除" + buildDeductText();
                            }else{
                                strMsg =  "您的深度评测《" + szTitle + "》未审核通过，已被删除" + buildDeductText();
                            }

                            strTitle =  "深度评测审核结果";
                        } else {
                            if (this.szReason.length() > 0) {
                                strMsg = "您的话题《" + szTitle + "》因为" + this.szReason + "已被删除" + buildDeductText();
                            } else {
                                strMsg = "您的话题《" + szTitle + "》已被删除" + buildDeductText();
                            }
                            strTitle = "文章被删除";
                        }
                        break;
                    case "5":
                        // iType 22, 23 and 24 pick the review, question and answer wordings. The
                        // default branch keeps the URL already set above.
                        switch (iType) {
                            case  "22": //评测
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您的评测文章《" + szTitle + "》已被解除加精。";
                                break;
                            case  "23": //问题
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您的问题《" + szTitle + "》已被解除加精。";
                                break;
                            case  "24": //回答
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您关于问题《" + szTitle + "》的回答已被解除加精。";
                                break;
                            default:
                                strMsg = "您的话题《" + szTitle + "》的回答已被解除加精。";
                        }
                        strTitle = "解除加精！";
                        break;
                    case "6": {
                        // For opt type 6, szReason holds JSON rather than plain text. The reason
                        // is its "szReason" key, and buildExpRenownText parses the same JSON again
                        // for the experience and renown figures. With no reason, the "because it
                        // is full of substance" wording is used instead, except in the default
                        // branch, which drops the cause entirely.
                        String reason = "";
                        if (szReason != null) {
                            JSONObject jsonObject = JsonUtil.getJsonObjectFromString(szReason);
                            if (jsonObject != null) {
                                reason = JsonUtil.getStringFromJsonObject(jsonObject, "szReason");
                            }
                        }
                        strTitle = "话题奖励！";
                        switch (iType) {
                            case  "22": //评测
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = reason.length() > 0 ? "您的评测文章《" + szTitle + "》因为" + reason + "，已被奖励" + buildExpRenownText()
                                        : "您的评测文章《" + szTitle + "》因为干货满满，已被奖励" + buildExpRenownText();
                                strTitle = "评测奖励！";
                                break;
                            case  "23": //问题
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = reason.length() > 0 ? "您的问题《" + szTitle + "》因为" + reason + "，已被奖励" + buildExpRenownText()
                                        : "您的问题《" + szTitle + "》因为干货满满，已被奖励" + buildExpRenownText();
                                strTitle = "问题奖励！";

                                break;
                            case  "24": //回答
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = reason.length() > 0 ? "您关于问题《" + szTitle + "》的回答因为" + reason + "，已被奖励" + buildExpRenownText()
                                        : "您关于问题《" + szTitle + "》的回答因为干货满满，已被奖励" + buildExpRenownText();
                                strTitle = "回答奖励！";
                                break;
                            default:
                                strMsg = reason.length() > 0 ? "您的话题《" + szTitle + "》因为" + reason + "，已被奖励" + buildExpRenownText()
                                        : "您的话题《" + szTitle + "》已被奖励" + buildExpRenownText();
                        }
                        break;
                    }
                    case "7":
                        // Withdrawn rewards use fixed wording only, with no amounts and no
                        // deduction text. The title is set once after the inner switch for all
                        // iTypes.
                        switch (iType) {
                            case  "22": //评测
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您的评测文章《" + szTitle + "》因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                break;
                            case  "23": //问题
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您的问题《" + szTitle + "》因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                break;
                            case  "24": //回答
                                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                                strMsg = "您关于问题《" + szTitle + "》的回答因不符合要求已被解除奖励，相关经验和声望已被回收。";
                                break;
                            default:
                                strMsg = "您的话题《" + szTitle + "》的回答因不符合要求已被解除奖励，相关经验和声望已被回收。";
                        }
                        strTitle = "解除奖励";
                        break;
                    default:
                        // Unknown opt types clear the title while the message is still empty, so
                        // the notice is flagged for removal.
                        strTitle = "";
                        break;
                }
                break;
            case "10043":
                // The title is set for every opt type, so an opt type not handled here still
                // yields a non-removed notice with an empty message.
                strTitle = "投稿审核";
                switch (iOptType) {
                    case "1":
                        strMsg = "《" + szTitle + "》已被审核通过";
                        break;
                    case "3":
                        // iTargetClassID is compared with the class IDs that handleClick read from
                        // XLabInfo. The published class plus user status "2" means approved, and
                        // the published class with any other status means withdrawn. The back
                        // class means returned with szReason appended, and the show class means
                        // published. If none match, the message stays empty.
                        if (iTargetClassID.equals(iPubClassID)) {
                            if ("2".equals(iUserStatus)) {
                                strMsg = "《" + szTitle + "》已被审核通过";
                            } else {
                                strMsg = "《" + szTitle + "》已被撤回";
                                strSkipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                            }
                        } else if (iTargetClassID.equals(iBackClassID)) {
                            strMsg = "《" + szTitle + "》已被打回 " + szReason;
                            strSkipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                        } else if (iTargetClassID.equals(iShowClassID)) {
                            strMsg = "《" + szTitle + "》已被发布 ";
                            strSkipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                        }
                        break;
                    case "4":
                        // The deduction text and the raw reason are both appended, each after a
                        // space.
                        strMsg = "《" + szTitle + "》已被删除 " + buildDeductText() + " " + szReason;
                        strTitle = "文章被删除";
                        break;
                }
                break;

            case "10044":
                // A null szProfileDesc falls back to the generic verified-user label. An empty one
                // is used as it is.
                strMsg = "亲爱的" + MessageConfig.emptyValue + "，恭喜您已认证成为星海乐园的" + (szProfileDesc == null ? "大V" : szProfileDesc) ;
                strTitle = "大V认证通知";
                break;
            case "10045":
                strMsg = "亲爱的" + MessageConfig.emptyValue + "，您已失去星海乐园大V资格";
                strTitle = "取消大V通知";
                break;
            case "10047":
            {
                strMsg = buildTaskReviewText();

                // Product and task IDs default to 0 unless the string is non-empty and all digits,
                // so Long.parseLong is only reached with digit-only text.
                long pId = 0;
                if(!TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID)) {
                    pId = Long.parseLong(iProductID);
                }
                long taskId = 0;
                if(!TextUtils.isEmpty(iTaskID) && TextUtils.isDigitsOnly(iTaskID)) {
                    taskId = Long.parseLong(iTaskID);
                }
                // Task type "0" links to the task page, and any other type links to the other-task
                // page, both with the parsed IDs.
                if (iTaskType.equals("0")) {
                    strSkipUrl = AppNavigation.getUrlApi().urlOfTaskPage(pId, taskId);
                } else {
                    strSkipUrl = AppNavigation.getUrlApi().urlOfOtherTaskPage(pId, taskId);
                }
                strTitle = "任务审核通知";
                break;
            }
            case "10050":
                strMsg = "您成功兑换了 " + szGoodsName + "! 点击查看CDKEY";
                strSkipUrl =  AppNavigation.getUrlApi().urlOfExchangeGoods();
                strTitle =  "兑换成功";
                break;
            case "10051":
                strMsg = "您成功兑换了 " + szGoodsName + "，请注意查收";
                strTitle =  "兑换成功";
                break;

            case "10052":
                strMsg = "您成功兑换了 " + szGoodsName + "，请留意快递信息";
                strTitle =  "兑换成功";
                break;
            case "10053":
                strMsg = "您成功兑换了 " + szGoodsName + "，请耐心等待，工作人员将尽快发放，如需帮助请联系客服。";
                strTitle =  "兑换成功";
                break;
            case "10054":
                strMsg = "恭喜您成功兑换" + szCDkey + "，云游戏时长记录可在【我的-云游戏时长】查看。";
                strTitle =  "兑换成功";
                break;
            case "10055":
            {
                // The title and a plain fallback message are set first. The clickable version
                // replaces the message only if szCDkey parses, szRemarks parses and the remarks
                // contain a websiteMail object.
                strTitle = "【" + szGoodsName + "】商品兑换";
                strMsg = "您成功兑换了 " + szGoodsName + "数字版，请注意查收";
                JSONObject jsonObject = JsonUtil.getJsonObjectFromString(szCDkey);
                if (jsonObject != null) {
                    String CDKeyCode = JsonUtil.getStringFromJsonObject(jsonObject, "szCDKeyCode");
                    String CDKeyPassword = JsonUtil.getStringFromJsonObject(jsonObject, "szCDKeyPassword");
                    String validTime = JsonUtil.getStringFromJsonObject(jsonObject, "dtValidTime");
                    // The two-character sequence of a backslash and "t" is removed from szRemarks
                    // before it is parsed.
                    JSONObject jsonObjectStr = JsonUtil.getJsonObjectFromString(szRemarks.replace("\\t", ""));
                    if (jsonObjectStr != null) {
                        JSONObject websiteMailStr = JsonUtil.getJsonObjectFromJsonObject(jsonObjectStr, "websiteMail");
                        if (websiteMailStr != null) {
                            String part1 = JsonUtil.getStringFromJsonObject(websiteMailStr, "part1");
                            String part2 = JsonUtil.getStringFromJsonObject(websiteMailStr, "part2");
                            // The combined text is laid out as cardNumber, then "复制 " (three
                            // characters), then cardPassword, then "复制 ", then cardDeadline. The
                            // span offsets below depend on this exact layout.
                            String cardNumber = part1 + "卡号：【" + CDKeyCode + "】";
                            String cardPassword = "卡密：【" + CDKeyPassword + "】";
                            String cardDeadline = "有效期至：【" + validTime + "】。" + part2;
                            String combineText = cardNumber + "复制 " + cardPassword + "复制 " + cardDeadline;
                            SpannableStringBuilder builder = new SpannableStringBuilder(combineText);
                            ClickableSpan clickSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // The span copies the raw CDKeyCode captured from the JSON,
                                    // not the displayed bracketed text, and then shows a toast.
                                    SystemUtil.copyTextToClipboard("CDKeyCode", CDKeyCode);
                                    GamerProvider.provideLib().showToastMessage("卡号已复制至粘贴板");
                                }
                            };
                            ClickableSpan clickSpanPassword = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    SystemUtil.copyTextToClipboard("CDKeyPassword", CDKeyPassword);
                                    GamerProvider.provideLib().showToastMessage("卡密已复制至粘贴板");
                                }
                            };
                            // 两个“复制”文字可点击，分别复制卡号和卡密
                            builder.setSpan(clickSpan, cardNumber.length(), cardNumber.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The second span starts just past cardNumber, its three-character
                            // label and cardPassword. Example: cardNumber length 10 and
                            // cardPassword length 8 give spans 10–13 and 21–24. The literal 3 must
                            // match the length of "复制 " if that label changes.
                            builder.setSpan(clickSpanPassword, cardNumber.length() + 3 + cardPassword.length(), cardNumber.length() + 3 + cardPassword.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            strMsg = builder;
                        }
                    }
                }
                break;
            }
            case "10056":
            case "10057":
                strMsg = "您成功兑换了 " + szGoodsName + "，请注意查收";
                strTitle =  "兑换成功";
                break;
            case "10058":
                strMsg = "您成功兑换了 " + szGoodsName + "!";
                strSkipUrl =  AppNavigation.getUrlApi().urlOfExchangeGoods();
                strTitle = "Q币发放消息";
                break;
            case "10060":
                strMsg = "恭喜您成功兑换到" + szGoodsName + "激活码：" + szCDkey;
                strTitle =  "兑换成功";
                break;
            case "10061":
                strMsg = "您成功帮助了" + szHelpNickName;
                strTitle = "帮助成功";
                break;
            case "10062":
                strMsg = szHelpNickName + "发起的求助已经结束";
                strTitle = "帮助结束";
                break;
            case "10063":
                strTitle = szTitle;
                strMsg = szHelpNickName + "对你提供的帮助进行了追问";
                break;
            case "10064":
                strMsg = szHelpNickName + "进行了求助补充";
                strTitle = "帮助补充";
                break;

            case "10065":
            case "10066":
            case "10067":
                strTitle = szMsgTitle;
                // The server-sent content is a template, and each "XXX" in it is replaced by
                // szCDkey.
                strMsg = szMsgContent.replace("XXX", szCDkey);
                break;

            case "12001":
                strSkipUrl =  AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strMsg = "开发者需要你的声音，你的反馈内容已被大家听见。";
                break;

            case "12002":
            case "12004":
                // Both leaderboard types share this text, built from tTime, szProductName, iRank
                // and the iMoney reward.
                strMsg = "亲爱的玩家，" + tTime + "《" + szProductName + "》游戏专区的声望榜单排名已经公布，您位列第" + iRank + "名，获得" + iMoney + "先贝奖励，感谢您在专区做出的贡献。";
                strTitle = "声望榜单奖励";
                break;
            // 完成新手引导任务
            case "12003":
            {
                // buildRewardText includes its own label prefix. With no rewards it returns "",
                // and the message ends right after the reward word.
                strMsg = "恭喜您已完成新手引导任务，奖励" + buildRewardText();
                strTitle = "完成新手引导任务";
                break;
            }
            case "12101":
                // iEventType chooses among task start, accepted review with rewards, and
                // invitation. Event "2" parses IDs and picks the task URL exactly as type 10047
                // does.
                switch (iEventType) {
                    case "1":
                        strMsg = "你关注的任务" + szTaskName + "已正式上线,请前往查看任务详情";
                        strTitle = "任务开始通知";
                        break;
                    case "2":
                    {
                        strMsg = buildTaskRewardText();
                        long pId = 0;
                        if(!TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID)) {
                            pId = Long.parseLong(iProductID);
                        }
                        long taskId = 0;
                        if(!TextUtils.isEmpty(iTaskID) && TextUtils.isDigitsOnly(iTaskID)) {
                            taskId = Long.parseLong(iTaskID);
                        }
                        if (iTaskType.equals("0")) {
                            strSkipUrl = AppNavigation.getUrlApi().urlOfTaskPage(pId, taskId);
                        } else {
                            strSkipUrl = AppNavigation.getUrlApi().urlOfOtherTaskPage(pId, taskId);
                        }
                        strTitle = "任务审核有效通知";
                        break;
                    }
                    case "3":
                        strMsg = "你收到了" + szTaskName + "任务的邀请，期待你的表现";
                        strTitle = "任务受邀通知";
                        break;
                    default:
                        // An unknown event type clears the title with an empty message, so the
                        // notice is flagged for removal.
                        strTitle = "";
                        break;
                }
                break;
            // 删除回复
            case "13001":
            {
                // The deduction text follows a space. When no penalty applies, the message ends
                // with that trailing space.
                strMsg = "您在《" + szTitle + "》中发表的回复包含违规内容，已被管理员删除 " + buildDeductText();
                strTitle = "回复被删除";
                break;
            }
            case "13002":
                strMsg = "您发表的帮助《" + szTitle + "》包含违规内容，已被管理员删除 " + buildDeductText();
                strTitle = "帮助被删除";
                break;
            case "13003":
                strMsg = "您在帮助《" + szTitle + "》下的回答包含违规内容，已被管理员删除 " + buildDeductText();
                strTitle = "回答被删除";
                break;
            case "13006":
            case "13007":
            case "13103":
                // These types show the server's title and content unchanged, with no jump URL.
                strTitle = szTitle;
                strMsg = szContent;
                break;
            case "13102":
                strTitle = szTitle;
                strMsg = szContent;
                strSkipUrl = AppNavigation.getUrlApi().urlOfNoticePage();
                break;
            case "13104":
                strTitle = szTitle;
                strMsg = szContent;
                // A jump URL is set only when iGameID is non-empty and all digits. Otherwise
                // skipUrl stays empty.
                if (!TextUtils.isEmpty(iGameID) && TextUtils.isDigitsOnly(iGameID)) {
                    strSkipUrl = AppNavigation.getUrlApi().urlOfGamePage(Long.parseLong(iGameID));
                }
                break;
            case "13105":
                strTitle = szTitle;
                strMsg = szContent;
                // The product ID falls back to 0L when it is empty or not numeric, and iVerID is
                // passed through as it is.
                strSkipUrl = AppNavigation.getUrlApi().urlOfVersionPage(
                        !TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID) ? Long.parseLong(iProductID) : 0L, iVerID);
                break;
            case "13106":
                strTitle = szTitle;
                strMsg = szContent;
                strSkipUrl = AppNavigation.getUrlApi().urlOfActivityPage();
                break;
            case "20030":
                strMsg = szAnswerName + "回答了您的问题《" + szQuestionTitle + "》";
                strSkipUrl = AppNavigation.getUrlApi().urlOfV2ArticlePage(iProductID, iArticleID);
                strTitle = "问题被回答！";
                break;
            // 未知类型直接使用服务端下发的标题和内容
            default:
                strTitle = szTitle;
                strMsg = szContent;
                removeTag = TextUtils.isEmpty(strTitle) && TextUtils.isEmpty(strMsg);
                break;
        }

        // removeTag is recomputed after the switch for every type. A notice is dropped only when
        // both title and message end up empty, for example in type 10041 with an unknown opt type.
        removeTag = TextUtils.isEmpty(strTitle) && TextUtils.isEmpty(strMsg);

        // All three outputs are written together at the end, replacing any values from an earlier
        // build.
        skipUrl = strSkipUrl;
        messageInfo = strMsg;
        title = strTitle;
    }

    @Override
    public CharSequence getContentText() {
        // May hold a plain String or, for type 10055, a Spannable with clickable copy spans.
        return messageInfo;
    }

    @Override
    public String getHeaderUrl() {
        // System notices have no header image, so this always returns null.
        return null;
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getExtraText() {
        // The built title is exposed as the extra text.
        return title;
    }

    @Override
    public void handleClick() {
        // These IDs feed the class comparisons in type 10043, so they must be read before
        // buildNoticeContent runs.
        if (XLabInfo != null) {
            iBackClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iBackClassID");
            iPubClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iPubClassID");
            iUserStatus = JsonUtil.getStringFromJsonObject(XLabInfo, "iUserStatus");
            iShowClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iShowClassID");
            iXLabID = JsonUtil.getStringFromJsonObject(XLabInfo, "iXLabID");
        }

        if (szTarget != null) {
            // The title parsed from szTarget is what types "1" and "2" show inside the book-title
            // brackets.
            JSONObject jsonObject = JsonUtil.getJsonObjectFromString(szTarget);
            szTargetTitle = JsonUtil.getStringFromJsonObject(jsonObject, "szTitle");
        }

        if (iProductID != null && iClassID != null) {
            // For this one product/class pair, szTitle is replaced with a fixed label before the
            // content is built, overriding the server title.
            if (iProductID.equals("145") && iClassID.equals("30736")) {
                szTitle = "任务评论消息";
            }
        }

        // Building runs last so that it sees every field derived above.
        buildNoticeContent();
    }
}
