/*
 * Team notification message. handleClick fills the inherited title, messageInfo and skipUrl from
 * the message type and the action code. getContentText, getExtraText and buildSkipUrl only return
 * what handleClick last set, so they reflect an action only after it has run.
 */
package app.game.model;

/**
 * 车队的消息
 */
public class MotorcadeMessage extends BaseMessage {

    public static final int MOTORCADE_ACTION_JOIN = 1;              // 加入车队
    public static final int MOTORCADE_ACTION_REFUSE = 2;            // 拒绝加入
    public static final int MOTORCADE_ACTION_KICK = 3;              // 踢人
    public static final int MOTORCADE_ACTION_QUIT = 4;              // 退出
    public static final int MOTORCADE_ACTION_DISSOLVE = 5;          // 解散

    private String iQQ;                                             // 队友QQ
    private long iGroupID;                                          // 车队ID
    private int iIMActionType;                                      // 车队动作类型，1：加入 2：拒绝加入 3：踢人 4：退出 5：解散
    private String szGroupName;                                     // 车队名称
    private String szQuitNickName;                                  // 退出车队人员的昵称
    private String szCloudGroupID;                                  // 车队群ID

    @Override
    public CharSequence getContentText() {
        return messageInfo;
    }

    @Override
    public String getHeaderUrl() {
        // Team messages have no header image; callers get null.
        return null;
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getExtraText() {
        return title;
    }

    @Override
    public void handleClick() {
        // Only message type "13100" is handled. Any other type clears all three display fields to
        // empty strings.
        switch (iMsgType) {
            case "13100": {
                // Every action sets the same team-notice title and an empty skip URL; only the
                // text differs. Example: action 5 with group name A yields the text saying team A
                // was dissolved.
                switch (iIMActionType) {
                    case MOTORCADE_ACTION_JOIN: {
                        title = "车队通知";
                        messageInfo = "欢迎您加入车队"+szGroupName;
                        skipUrl = "";
                    }
                    break;
                    case MOTORCADE_ACTION_REFUSE: {
                        title = "车队通知";
                        messageInfo = "队长拒绝您加入车队"+szGroupName;
                        skipUrl = "";
                    }
                    break;
                    case MOTORCADE_ACTION_KICK: {
                        title = "车队通知";
                        messageInfo = "队长将您请离车队"+szGroupName;
                        skipUrl = "";
                    }
                    break;
                    case MOTORCADE_ACTION_QUIT: {
                        title = "车队通知";
                        // A null nickname or group name is concatenated as the literal text
                        // "null".
                        messageInfo = "用户"+szQuitNickName+"离开了车队"+szGroupName;
                        skipUrl = "";
                    }
                    break;
                    case MOTORCADE_ACTION_DISSOLVE: {
                        title = "车队通知";
                        messageInfo = "车队"+szGroupName+"解散了";
                        skipUrl = "";
                    }
                    break;
                    // Unknown action codes keep the team-notice title but clear the text.
                    default: {
                        title = "车队通知";
                        messageInfo = "";
                        skipUrl = "";
                    }
                    break;
                }
            }
            break;
            default: {
                title = "";
                messageInfo = "";
                skipUrl = "";
            }
            break;
        }
    }
}
