/*
 * Message about a device that went offline: exit codes, game details, session and device IDs,
 * device counts, time range and user profile. isNormalExit treats exit codes 1000 and 1001 as a
 * normal user quit, and any other value counts as abnormal.
 */
package app.game.model;

import androidx.annotation.NonNull;

/**
 * Description: 离线设备消息的封装类
 */
public class OfflineDevice {

    public int type;            // 消息类型码
    public int exitCode;        // 第一层退出码
    public long iGameID;        // 游戏id
    public String szGameName;   // 游戏名称
    public String szGameIcon;   // 游戏图标URL
    public String szDownloadUrl;

    public String tag;          // 第二层退出码
    public int iCloudType;
    public String session;      // 当次用户数据请求session
    public String deviceID;     // 当次用户数据请求device ID
    public int total;
    public int online;
    public int offline;
    public long start;          // 开始时间戳
    public long end;            // 结束时间戳
    public String headerUrl;    //用户头像
    public String nickname;    //用户昵称
    public int iGameType;       // 游戏类型

    /**
     * 是否以正常流程退出游戏
     *
     * @return boolean
     */
    public boolean isNormalExit() {
        // 1000，1001都是用户正常关闭游戏的exitCode
        return exitCode == 1000 || exitCode == 1001;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only session, device ID, game ID, tag and exitCode, under the label
        // CGOfflineDevice.
        return "CGOfflineDevice{" +
            "session: " + session +
            " deviceID: " + deviceID +
            " iGameID: " + iGameID +
            " tag: " + tag +
            " exitCode: " + exitCode +
            "}";
    }
}
