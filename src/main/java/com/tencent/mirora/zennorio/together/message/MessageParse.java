/*
 * Reads only msgType, fromUid and msgContType from an incoming JSON message into a bare Header, so
 * the caller can choose the full message class. A missing key or malformed text makes GetMsgHeader
 * return null.
 */
package com.tencent.mirora.zennorio.together.message;

import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParse {


    public static Header GetMsgHeader(String context) {
        new GsonBuilder().create();
        try {
            JSONObject data = new JSONObject(context);
            Header jHeader = new Header();
            jHeader.setMsgType(data.getInt("msgType"));
            jHeader.setFromUid(data.getString("fromUid"));
            jHeader.setMsgContType(data.getInt("msgContType"));
            return jHeader;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
