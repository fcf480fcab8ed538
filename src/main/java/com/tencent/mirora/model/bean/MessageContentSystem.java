/*
 * Fills only the link for system notices. Title and text come straight from szTitle and szContent,
 * with null read as empty. init() clears skipUrl and then picks a router page by iMsgType, parsing
 * IDs from strings. A null type, an unlisted code and 10006 all keep the empty link.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamereva.UfoHelper;

public class MessageContentSystem extends MessageContent {

    @Override
    public void init() {
        // Clearing first means that a null iMsgType, which returns early, still leaves an empty
        // link.
        skipUrl = "";
        initMessageSkipUrl();
    }

    private void initMessageSkipUrl() {
        if (iMsgType == null) {
            return;
        }

        switch (iMsgType) {
            case "10001":
            case "10002":
                // Both IDs must parse as longs. A parse failure propagates to messageInit(), which
                // substitutes the failure placeholder.
                skipUrl = UfoHelper.route().urlOfVersionDetail(Long.parseLong(iProductID), Long.parseLong(iVersionID));
                break;

            case "10004":
                skipUrl = UfoHelper.route().urlOfGiftItem(iClassID);
                break;

            case "10003":
            case "10005":
                skipUrl = UfoHelper.route().urlOfGameDetailPage(Long.parseLong(iGameID));
                break;

            case "10006":
                skipUrl = "";
                break;
        }


    }

    @Override
    public String getTitle() {
        return szTitle == null ? "" : szTitle;
    }

    @Override
    public String getMessage() {
        return szContent == null ? "" : szContent;
    }

    @Override
    public String getSkipUrl() {
        return skipUrl;
    }

    private void addJumpKey() {
        if (szContent == null) {
            szContent = "";
        }
        if (skipUrl != null && skipUrl.length() > 0) {
            szContent = szContent + "  查看";
        }
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }
}
