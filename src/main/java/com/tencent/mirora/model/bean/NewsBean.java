/*
 * Holds one page of raw messages with a total count, and converts them into MessageNewsBean
 * objects. extractMessageList links the two models: it hands each MessagesBean to
 * MessageNewsBean.initWithNewBean and drops entries whose parsed content asks for removal.
 * SMsgBean separately parses a JSON string into sender, title and id fields.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBean {

    /**
     * Stored on its own and not derived from the size of messages.
     */
    private int totalCnt;
    private List<MessagesBean> messages;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * messages must be set before this call, because beans.size() is called without a null check.
     * The result keeps input order and is a new list on each call.
     */
    public List<MessageNewsBean> extractMessageList() {
        List<MessagesBean> beans = getMessages();

        List<MessageNewsBean> messageNewsBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            MessagesBean bean = beans.get(i);
            MessageNewsBean message = new MessageNewsBean();
            message.initWithNewBean(bean);

            // A message with no messageContent is kept; only content with removeTag set is left
            // out. For example, three entries with the middle one flagged give a list of two.
            if (message.messageContent == null || !message.messageContent.removeTag) {
                messageNewsBeans.add(message);
            }

        }
        return messageNewsBeans;
    }

    /**
     * Read-only message payload. There are no setters, so only initWithJsonString fills its
     * fields.
     */
    public static class SMsgBean{
        private String szFromName;
        private String szFromQQ;
        private String szTitle;
        private int iArticleID;
        private int iClassID;
        private int iProductID;
        private int iTagID;
        private int iMsgType;

        public int getiArticleID() {
            return iArticleID;
        }

        public int getiClassID() {
            return iClassID;
        }

        public int getiMsgType() {
            return iMsgType;
        }

        public int getiProductID() {
            return iProductID;
        }

        public int getiTagID() {
            return iTagID;
        }

        public String getSzFromName() {
            return szFromName;
        }

        public String getSzFromQQ() {
            return szFromQQ;
        }

        public String getSzTitle() {
            return szTitle;
        }
        /**
         * Reads each field through JsonUtil by key name. A string that is not valid JSON makes the
         * JSONObject constructor throw JSONException, and the method then returns null, so callers
         * must check for null.
         */
        public static SMsgBean initWithJsonString(String sMsgString) {
            SMsgBean msg = new SMsgBean();
            try {
                JSONObject jsonObject = new JSONObject(sMsgString);
                msg.szFromName = JsonUtil.getStringFromJsonObject(jsonObject, "szFromName");
                msg.szFromQQ = JsonUtil.getStringFromJsonObject(jsonObject, "szFromQQ");
                msg.szTitle = JsonUtil.getStringFromJsonObject(jsonObject, "szTitle");
                msg.iClassID = JsonUtil.getIntFromJsonObject(jsonObject, "iClassID");
                msg.iProductID = JsonUtil.getIntFromJsonObject(jsonObject, "iProductID");
                msg.iArticleID = JsonUtil.getIntFromJsonObject(jsonObject, "iArticleID");
                msg.iTagID = JsonUtil.getIntFromJsonObject(jsonObject, "iTagID");
                msg.iMsgType = JsonUtil.getIntFromJsonObject(jsonObject, "iMsgType");
                return msg;
            } catch (JSONException e) {
                return null;
            }
        }

    }

    /**
     * Holds one raw message from the list; extractMessageList passes each instance to
     * MessageNewsBean.initWithNewBean.
     */
    public static class MessagesBean {

        private int iProductID;

        public int getIProductID() {
            return iProductID;
        }

        public void setIProductID(int iProductID) {
            this.iProductID = iProductID;
        }

        private String iMsgID;
        public String getIMsgID() {
            return iMsgID;
        }

        public void setIMsgID(String iMsgID) {
            this.iMsgID = iMsgID;
        }

        private int iQQ;

        public int getIQQ() {
            return iQQ;
        }

        public void setIQQ(int iQQ) {
            this.iQQ = iQQ;
        }

        private String vNickName;

        public String getVNickName() {
            return vNickName;
        }

        public void setVNickName(String vNickName) {
            this.vNickName = vNickName;
        }

        private int iType;



        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        private int iBusiness;

        public int getIBusiness() {
            return iBusiness;
        }

        public void setIBusiness(int iBusiness) {
            this.iBusiness = iBusiness;
        }

        private String sMsg;

        public String getSMsg() {
            return sMsg;
        }

        public void setSMsg(String sMsg) {
            this.sMsg = sMsg;
        }

        private int iHeartCnt;

        public int getIHeartCnt() {
            return iHeartCnt;
        }

        public void setIHeartCnt(int iHeartCnt) {
            this.iHeartCnt = iHeartCnt;
        }

        private int iCommentCnt;

        public int getICommentCnt() {
            return iCommentCnt;
        }

        public void setICommentCnt(int iCommentCnt) {
            this.iCommentCnt = iCommentCnt;
        }

        /**
         * Kept as a String; nothing in this class parses it as a time.
         */
        private String tTime;

        public String getTTime() {
            return tTime;
        }

        public void setTTime(String tTime) {
            this.tTime = tTime;
        }
    }
}
