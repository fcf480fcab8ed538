/*
 * Message shown when someone follows the user: it names the follower and links to the follower's
 * user page.
 */
package app.game.model;

import app.core.AppNavigation;
import app.message.list.MessageAdapter;

/**
 * 新增关注
 */
public class AttentionMessage extends BaseMessage {
    @Override
    public String getHeaderUrl() {
        return szHeaderUrl;
    }

    @Override
    public String buildSkipUrl() {
        // The source tag is the adapter class name plus "_attention", giving
        // "MessageAdapter_attention"; the URL is also kept in skipUrl.
        skipUrl = AppNavigation.getUrlApi().getUserPageUrl(szFromQQ, MessageAdapter.class.getSimpleName() + "_attention");
        return skipUrl;
    }

    @Override
    public String getContentText() {
        // Content text is the follower's name followed by the fixed phrase.
        return szFromName + " 关注了你";
    }

    @Override
    public String getExtraText() {
        return "";
    }

    /**
     * Intentionally empty; opening the page goes through go(Fragment) instead.
     */
    @Override
    public void handleClick() {

    }
}
