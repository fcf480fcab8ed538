/*
 * Holder for five ints and four strings describing one platform entry, all set through the only
 * constructor in declaration order. toString prints every field and quotes the strings;
 * BindPlatformAccountRsp prints these through its map.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class PlatformBindInfo {
    public int plat_type = 0;
    public int bind_status = 0;
    public String msg_info = "";
    public String uid = "";
    public int is_anchor = 0;
    public String nick = "";
    public String face_url = "";
    public int banned_flag = 0;
    public int bind_ret = 0;

    /**
     * Adjacent parameters of the same type, such as msg_info and uid or banned_flag and bind_ret,
     * can be swapped without a compile error, so callers must follow this order exactly.
     */
    public PlatformBindInfo(int plat_type, int bind_status, String msg_info, String uid, int is_anchor, String nick, String face_url, int banned_flag,
                            int bind_ret) {
        this.plat_type = plat_type;
        this.bind_status = bind_status;
        this.msg_info = msg_info;
        this.uid = uid;
        this.is_anchor = is_anchor;
        this.nick = nick;
        this.face_url = face_url;
        this.banned_flag = banned_flag;
        this.bind_ret = bind_ret;
    }

    public String toString() {
        return "PlatformBindInfo{plat_type=" + this.plat_type + ", bind_status=" + this.bind_status + ", msg_info='" + this.msg_info + '\'' +
                ", uid='" + this.uid + '\'' + ", is_anchor=" + this.is_anchor + ", nick='" + this.nick + '\'' +
                ", face_url='" + this.face_url + '\'' + ", banned_flag=" + this.banned_flag + ", bind_ret=" + this.bind_ret + '}';
    }
}
