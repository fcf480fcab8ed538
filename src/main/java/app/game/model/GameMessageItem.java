/*
 * Notification item that fills its title, body text and jump URL from iMsgType in handleClick.
 * buildSkipUrl, getContentText and getExtraText only return those fields, so handleClick must run
 * before them.
 */
package app.game.model;

import android.text.TextUtils;

import app.core.AppNavigation;

public class GameMessageItem extends BaseMessage {

    public String szNickName = ""; // 呢称
    public String szSimpleArticleTitle = ""; // 草根文章标题
    public String iSimpleArticleID = "0"; // 草根文章id

    @Override
    public void handleClick() {
        switch (iMsgType) {
            case "30004" : // 草根文章设置
                title = "攻略加精通知";
                messageInfo = "亲爱的 " + szNickName + "：您的攻略 " + szSimpleArticleTitle + " 已被设置为精华文章。   查看" ;
                skipUrl = AppNavigation.getUrlApi().urlOfGameStrategyDetail(iSimpleArticleID);
                break;
            case "13101" : // 测试小计反馈
                title = "测试总结通知";
                messageInfo = "亲爱的玩家，你的" + szVerName + "测试报告已生成，点击查看。";
                // The product id must be non-empty and digits only before Long.parseLong runs;
                // otherwise the URL stays empty.
                skipUrl = !TextUtils.isEmpty(iProductID) && TextUtils.isDigitsOnly(iProductID) ? AppNavigation.getUrlApi().urlOfProductVersion(Long.parseLong(iProductID), iVerID) : "";
                break;
            default:
                // Unknown message types set removeTag and leave the title, text and URL untouched.
                removeTag = true;
                break;
        }
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public CharSequence getContentText() {
        return messageInfo;
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }

    @Override
    public String getExtraText() {
        return title;
    }
}
