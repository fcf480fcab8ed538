/*
 * Keeps a status and raw JSON content, and parses that content again on every server-type lookup
 * for a game.
 */
package com.tencent.xfcg.biz.util.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class PrepareCloudVideoConfigBean {
    public int status;
    public String content = "";

    public static PrepareCloudVideoConfigBean empty() {
        return new PrepareCloudVideoConfigBean();
    }

    /**
     * Reads the "result" string of content as a list of Type1401 entries and returns srvType of
     * the first entry whose iGameID equals appId in decimal, e.g. 1001 matches "1001"; any parse
     * failure is caught and yields null.
     */
    public String getServerType(long appId) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String s = jsonObject.getString("result");
            List<Type1401> list = JsonUtil.fromJson(s, new TypeToken<List<Type1401>>(){}.getType());
            for (Type1401 game : list) {
                if (String.valueOf(appId).equals(game.iGameID)) {
                    if (game.iStatus == 1) {
                        return game.srvType;
                    }
                    // The first ID match ends the search, so a match whose iStatus is not 1
                    // returns null even if a later entry has the same ID.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
