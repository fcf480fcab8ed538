/*
 * Handles two notice kinds by iMsgType. 13101 gives a test-report notice linking to version
 * details, and 30004 gives a guide-featured notice linking to the guide. init() stores title, text
 * and link for the getters, and any other type only sets removeTag.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamereva.UfoHelper;

/**
 * 测试总结通知与攻略加精通知
 */
public class MessageContentStrategy extends MessageContent {

    /**
     * These defaults remain when the payload lacks the keys, because Gson builds the object
     * through its no-argument constructor.
     */
    String szNickName = "";
    String szSimpleArticleTitle = "";
    String iSimpleArticleID = "0";

    @Override
    public void init() {

        switch (iMsgType) {
            case "13101"://测试版本
                title = "测试总结通知";
                messageInfo = "亲爱的玩家，你的" + szVerName + "测试报告已生成，点击查看。";
                // The link is built only when iProductID is non-empty and all digits, so
                // Long.parseLong gets numeric text; otherwise the link is empty.
                skipUrl = !TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID) ? UfoHelper.route().urlOfVersionDetail(Long.parseLong(iProductID), iVerID) : "";
                break;
            case "30004"://游戏攻略
                title = "攻略加精通知";
                messageInfo = "亲爱的 " + szNickName + "：" + "您的攻略 " + szSimpleArticleTitle + " 已被设置为精华文章。   查看";
                skipUrl = UfoHelper.route().urlOfGameStrategyDetail(iSimpleArticleID);
                break;
            default:
                removeTag = true;
                break;
        }

    }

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
    @Override
    public String getHeaderUrl() {
        return null;
    }


}
