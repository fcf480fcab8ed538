/*
 * Builds fleet notices from a Gson-filled payload: init() reads iMsgType and iIMActionType once
 * and stores title, messageInfo and skipUrl, and the getters return those values unchanged. Only
 * message type 13100 yields a title. Each action code picks a sentence built from szGroupName,
 * plus szQuitNickName for a quit, and every branch leaves skipUrl empty, so these notices link
 * nowhere.
 */
package com.tencent.mirora.model.bean;

/**
 * 车队通知
 */

public class MessageContentMotorcade extends MessageContent {

    private int iIMActionType;//Im动作类型,1-表示欢迎加入车队,2-表示拒绝加入车队,3-表示踢出车队,4 表示退出车队, 5表示解散车队
    private long iGroupID;
    private String iQQ;
    private String szGroupName;// 小队名称
    private String szCloudGroupID;
    private String szQuitNickName;// 退队人的昵称

    /**
     * Action codes that init() compares with iIMActionType; they must equal the numbers the
     * payload sends.
     */
    public static final int MOTORCADE_ACTION_JOIN = 1;
    public static final int MOTORCADE_ACTION_REFUSE = 2;
    public static final int MOTORCADE_ACTION_KICK = 3;
    public static final int MOTORCADE_ACTION_QUIT = 4;
    public static final int MOTORCADE_ACTION_DISSOLVE = 5;

    @Override
    public void init() {

        // Any type other than 13100 blanks all three fields. Within 13100, an unknown action code
        // keeps the title but leaves the message empty.
        switch (iMsgType) {
            case "13100":
                switch (iIMActionType) {
                    case MOTORCADE_ACTION_JOIN:
                        title = "车队通知";
                        messageInfo = "欢迎您加入车队" + szGroupName;
                        skipUrl = "";
                        break;
                    case MOTORCADE_ACTION_REFUSE:
                        title = "车队通知";
                        messageInfo = "队长拒绝您加入车队" + szGroupName;
                        skipUrl = "";
                        break;
                    case MOTORCADE_ACTION_KICK:
                        title = "车队通知";
                        messageInfo = "队长将您请离车队" + szGroupName;
                        skipUrl = "";
                        break;
                    case MOTORCADE_ACTION_QUIT:
                        title = "车队通知";
                        // A quit is the only case that names another member: nickname A and fleet
                        // B give 用户A离开了车队B.
                        messageInfo = "用户" + szQuitNickName + "离开了车队" + szGroupName;
                        skipUrl = "";
                        break;
                    case MOTORCADE_ACTION_DISSOLVE:
                        title = "车队通知";
                        messageInfo = "车队" + szGroupName + "解散了";
                        skipUrl = "";
                        break;
                    default:
                        title = "车队通知";
                        messageInfo = "";
                        skipUrl = "";
                        break;
                }
                break;
            default:
                title = "";
                messageInfo = "";
                skipUrl = "";
                break;
        }

    }

    /**
     * The getters only return what init() stored, so init() must run before they are read.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CharSequence getMessage() {
        return messageInfo;
    }

    @Override
    public String getSkipUrl() {
        return skipUrl;
    }
    @Override
    public String getHeaderUrl() {
        return null;
    }


}
