/*
 * Notification item whose handleClick clears skipUrl and rebuilds it from iMsgType, while the
 * title and content getters map null to an empty string.
 */
package app.game.model;

import app.core.AppNavigation;

public class ProductMessageItem extends BaseMessage {

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getExtraText() {
        return szTitle == null ? "" : szTitle;
    }

    @Override
    public String getContentText() {
        return szContent == null ? "" : szContent;
    }

    @Override
    public void handleClick() {
        // Reset first so that an unmatched type leaves no URL from an earlier click.
        skipUrl = "";
        resolveSkipUrl();
    }

    /**
     * The id fields must hold decimal numbers, since Long.parseLong throws on anything else. A
     * null type, 10006 and unknown types leave skipUrl unchanged.
     */
    public final void resolveSkipUrl() {
        if (iMsgType == null) {
            return;
        }
        switch (iMsgType) {
            case "10001":
            case "10002":
                skipUrl = AppNavigation.getUrlApi().urlOfProductVersion(Long.parseLong(iProductID), Long.parseLong(iVersionID));
                break;
            case "10003":
            case "10005":
                skipUrl = AppNavigation.getUrlApi().urlOfGameDetail(Long.parseLong(iGameID));
                break;
            case "10004":   // 显示礼包奖励
                skipUrl = AppNavigation.getUrlApi().urlOfGiftItem(iClassID);
                break;
            case "10006":
                skipUrl = "";
            default:
        }
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }
}
