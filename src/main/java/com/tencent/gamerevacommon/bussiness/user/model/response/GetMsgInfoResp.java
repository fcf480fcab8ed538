/*
 * Response envelope for a message list in which each Msg carries its payload as a JSON string in
 * msg. toMsgInfo parses that string into a MsgInfo with a title, content and an optional link, and
 * the other Msg fields are passed through as parsed.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import android.text.TextUtils;

import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

import org.json.JSONObject;

public class GetMsgInfoResp extends BaseRequestResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public List<Msg> msgList;
    }

    public static class Msg {
        public String uid;
        public String msg;
        public String msgID;
        public int business;
        public String type;
        public int productID;
        public String nickName;

        /**
         * Returns null when msg is empty or any parse step throws. An info is returned only after
         * szTitle, szContent and szExtInfo are all read successfully.
         */
        public MsgInfo toMsgInfo() {
            MsgInfo info = new MsgInfo();
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String title = jsonObject.getString("szTitle");
                    String content = jsonObject.getString("szContent");
                    info.title = title;
                    info.content = content;
                    // getString throws when szExtInfo is absent, which lands in the catch and
                    // yields null even though title and content were already set. For example,
                    // {"szTitle":"t","szContent":"c"} returns null.
                    String szExtInfo = jsonObject.getString("szExtInfo");
                    // An empty szExtInfo leaves url null. A non-empty one must be JSON holding
                    // szLink, or the whole call returns null.
                    if (!TextUtils.isEmpty(szExtInfo)) {
                        JSONObject extInfoObject = new JSONObject(szExtInfo);
                        String szLink = extInfoObject.getString("szLink");
                        info.url = szLink;
                    }
                    return info;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static class MsgInfo {
        public String title;
        public String content;
        public String url;
    }

}
