/*
 * Model for one chat message row, plus the conversation list entry type and the payload types a
 * message can carry. msgType picks the row kind from the GROUP_ITEM_TYPE codes, each of which has
 * an own-message variant, and the payload fields that apply depend on that kind.
 * getCheckResultCode reduces the nested check outcome to three states.
 */
package app.game.model;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class CommentItem {

    public static class ConversationItem {
        public int conversationType;
        public String groupId;
        public String name;
        public String icon;
        public int unreadMsg;
        public String lastMsg;
        public long lastTime;
        public String lastTimeStr;
        public String uid;
        public String desc;
        public String articleId;
        public String conversationID;
    }

    /**
     * Own-message codes are odd and the others are even, with each pair sharing one kind; for
     * example, 4 and 5 are both images.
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

    public static final int IMAGE_TYPE_TEXT = 0;
    public static final int IMAGE_TYPE_CUSTOM = 1;
    public static final int IMAGE_TYPE_IMAGE = 2;
    public static final int IMAGE_TYPE_VIDEO = 3;
    public static final int IMAGE_TYPE_SHARE = 4;

    public int msgType;
    public boolean isMe;
    public String headerUrl;
    public String userName;
    public String content;
    public long sendTime;
    public String sendTimeStr;

    public QuoteComment quoteCommentBean;
    public CommentDetail commentDetailSelfBean;
    public ShareBean mDanmuSendSelfBean;

    /**
     * Created eagerly, so the check starts in the not-yet-checked state instead of being null.
     */
    public CheckBean mCheckBean = new CheckBean();
    public VideoContent videoBean;
    public ImageContent imageBean;

    public long commendId;
    public String uid;

    public V2TIMMessage message;

    public static class QuoteComment {
        public String messageId;
        public String title;
        public String userName;
        public String content;
        public long sendTime;
        public String sendTimeStr;
    }

    public static class CommentDetail {
        public long commentId;
        public long articleId;

        public int idType;
        public String content;
        public int hasHeart;
        public int heartCnt;
        public int commentCnt;

        public String title;
        public int star;
        public List<String> review_list;
        public String gameIcon;
        public String gameTags;
        public int game_id;
        public int is_played;
    }

    public static class ArticleLink {
        // 文章简介
        public String intro;
        // 文章id
        public String article_id;
    }

    public static class CheckBean {
        /**
         * -1 marks that no check result has arrived, and getCheckResultCode returns 0 for it.
         */
        public int err_code = -1;
        public int check_result;

        @NonNull
        @Override
        public String toString() {
            return "err_code=" + err_code + " check_result=" + check_result;
        }
    }

    /**
     * Returns 1 when err_code and check_result are both 0. Returns 2 for any other outcome whose
     * err_code is not -1. Returns 0 when mCheckBean is null or err_code is still -1. For example,
     * err_code 0 with check_result 5 gives 2, and err_code -1 with check_result 0 gives 0.
     */
    public int getCheckResultCode() {
        int checkResultCode = 0;
        if (mCheckBean != null && mCheckBean.err_code == 0 && mCheckBean.check_result == 0) {
            checkResultCode = 1;
        } else if (mCheckBean != null && mCheckBean.err_code != -1) {
            checkResultCode = 2;
        }
        return checkResultCode;
    }

    public static class VideoContent {
        public String videoUrl;
        public String imageUrl;
        public int width;
        public int height;
    }

    public static class ImageContent {
        public String imageUrl;
        public int width;
        public int height;
    }
}
