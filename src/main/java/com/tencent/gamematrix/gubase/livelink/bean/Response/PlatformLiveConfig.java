/*
 * Holder for one platform's live settings, four ints and four strings set by the only constructor
 * and printed in full by toString; QueryLiveConfigRsp keeps a list of these.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class PlatformLiveConfig {
    public int plat_type = 0;
    public int bind_status = 0;
    public String msg_info = "";
    public String uid = "";
    public String nick = "";
    public String face_url = "";
    public int auto_live = 0;
    public int banned_flag = 0;

    /**
     * The parameter order differs from PlatformBindInfo: there is no is_anchor or bind_ret, and
     * auto_live comes before banned_flag, so argument lists cannot be reused between the two
     * constructors.
     */
    public PlatformLiveConfig(int plat_type, int bind_status, String msg_info, String uid, String nick,
                              String face_url, int auto_live, int banned_flag) {
        this.plat_type = plat_type;
        this.bind_status = bind_status;
        this.msg_info = msg_info;
        this.uid = uid;
        this.nick = nick;
        this.face_url = face_url;
        this.auto_live = auto_live;
        this.banned_flag = banned_flag;
    }

    public String toString() {
        return "PlatformLiveConfig{plat_type=" + this.plat_type + ", bind_status=" + this.bind_status + ", msg_info='" + this.msg_info + '\'' +
                ", uid='" + this.uid + '\'' + ", nick='" + this.nick + '\'' + ", face_url='" + this.face_url + '\'' +
                ", auto_live=" + this.auto_live + ", banned_flag=" + this.banned_flag + '}';
    }
}
