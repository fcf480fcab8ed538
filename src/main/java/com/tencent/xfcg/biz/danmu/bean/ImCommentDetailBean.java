/*
 * Row model for a chat message built around a V2TIMMessage. It carries sender fields, send time,
 * content, msgType and optional payloads for locally sent media, comment details and quoted
 * messages. getCheckState folds the nested CheckBean into three states. Other nested classes
 * describe conversation entries and group info.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class ImCommentDetailBean {

    /**
     * Each kind has a MY_ variant that is one higher, from 0/1 for text up to 8/9 for share.
     * Within 0 to 9, value/2 gives the kind and the low bit selects the MY_ form.
     */
    public static final int GROUP_ITEM_TYPE_TEXT = 0;
    public static final int GROUP_ITEM_TYPE_MY_TEXT = 1;
    public static final int GROUP_ITEM_TYPE_CUSTOM = 2;
    public static final int GROUP_ITEM_TYPE_MY_CUSTOM = 3;
    public static final int GROUP_ITEM_TYPE_IMAGE = 4;
    public static final int GROUP_ITEM_TYPE_MY_IMAGE = 5;
    public static final int GROUP_ITEM_TYPE_VIDEO = 6;
    public static final int GROUP_ITEM_TYPE_MY_VIDEO = 7;
    public static final int GROUP_ITEM_TYPE_SHARE_ACTIVITY = 8;
    public static final int GROUP_ITEM_TYPE_SHARE_MY_ACTIVITY = 9;
    /**
     * A separate 0 to 4 numbering with one value per kind and no MY_ split.
     */
    public static final int IMAGE_TYPE_TEXT = 0;
    public static final int IMAGE_TYPE_CUSTOM = 1;
    public static final int IMAGE_TYPE_IMAGE = 2;
    public static final int IMAGE_TYPE_VIDEO = 3;
    public static final int IMAGE_TYPE_SHARE = 4;
    public String uid;
    public String headerUrl;
    public String userName;
    public DanmuSendSelfBean mDanmuSendSelfBean;
    public CommentDetailSelfBean commentDetailSelfBean;
    public QuoteCommentBean quoteCommentBean;
    public boolean isMe;
    public long commendId;
    public V2TIMMessage message;
    public int msgType;
    public String sendTimeStr;
    public String content;
    public long sendTime;
    public CheckBean mCheckBean = new CheckBean();

    /**
     * Returns 0 for a null mCheckBean or the default err_code of -1, and 1 for err_code 0 with
     * check_result 0. Any other combination returns 2; for example, err_code 0 with check_result 5
     * gives 2, and err_code 3 gives 2.
     */
    public int getCheckState() {
        if (mCheckBean != null && mCheckBean.err_code == 0 && mCheckBean.check_result ==0) {
            return  1;
        }else if (mCheckBean != null && mCheckBean.err_code != -1){
            return 2;
        }else{
            return 0;
        }
    }

    public static class CheckBean {
        /**
         * Starting at -1 makes a new bean report state 0 until a result is filled in.
         */
        public int err_code = -1;
        public int check_result;
    }

    public static class QuoteCommentBean {
        public String content;
        public long sendTime;
        public String sendTimeStr;
        public String userName;
        public String title;
        public String messageId;
    }

    public static class CommentDetailSelfBean {
        public int hasHeart;
        public int heartCnt;
        public String content;
        public List<String> review_list;
        public int star;
        public long commentId; //评论ID
        public int idType;  //ID类型，1：最新offerID（手游或竞彩或ACT或IM等），2：文章ID，3：评论ID
        public long articleId;
        public int is_played;
        public int game_id;

        public String gameTags;
        public String title;
        public String gameIcon;
        public int commentCnt;
    }

    public static class ConversationBean { ;
        public int conversationType;
        public String groupId;
        public String uid;
        public String conversationID;
        public String name;
        public String icon;
        public String articleId;
        public String lastMsg;
        public long lastTime;
        public String lastTimeStr;
        public int unreadMsg;
        public String desc;
    }

    public static class ChatGroupInfo {
        public String intro; //群简介
        public String article_id; // 群文章id
    }
}
