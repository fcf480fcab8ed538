/*
 * One platform's bind record, used as a map value in SBindPlatformAccountRsp and as three named
 * fields in SQueryUserBaseInfoRsp. writeTo emits nine fields under tags 0 to 8 in declaration
 * order, and readFrom reads them back from the same tags.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SPlatformBindInfo extends JceStruct {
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
     * The static templates in the response classes create their instances through this no-arg
     * constructor.
     */
    public SPlatformBindInfo() {
    }

    public SPlatformBindInfo(int plat_type, int bind_status, String msg_info, String uid, int is_anchor, String nick, String face_url, int banned_flag, int bind_ret) {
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

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The five int fields are always written, so a status or flag of 0 still travels; strings
        // are skipped when null.
        jceOutputStream.write(plat_type, 0);
        jceOutputStream.write(bind_status, 1);
        if (null != msg_info) {
            jceOutputStream.write(msg_info, 2);
        }
        if (null != uid) {
            jceOutputStream.write(uid, 3);
        }
        jceOutputStream.write(is_anchor, 4);
        if (null != nick) {
            jceOutputStream.write(nick, 5);
        }
        if (null != face_url) {
            jceOutputStream.write(face_url, 6);
        }
        jceOutputStream.write(banned_flag, 7);
        jceOutputStream.write(bind_ret, 8);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Ints fall back to their current values when a tag is missing, because each read passes
        // the field as the default.
        plat_type = jceInputStream.read(plat_type, 0, false);
        bind_status = jceInputStream.read(bind_status, 1, false);
        // Strings take whatever readString returns, so unlike the ints they do not keep a prior
        // value.
        msg_info = jceInputStream.readString(2, false);
        uid = jceInputStream.readString(3, false);
        is_anchor = jceInputStream.read(is_anchor, 4, false);
        nick = jceInputStream.readString(5, false);
        face_url = jceInputStream.readString(6, false);
        banned_flag = jceInputStream.read(banned_flag, 7, false);
        bind_ret = jceInputStream.read(bind_ret, 8, false);

    }

    @Override
    public String toString() {
        // Strings are quoted and ints printed bare, for example plat_type=1, nick='abc'.
        return "SPlatformBindInfo{" +
                "plat_type=" + plat_type +
                ", bind_status=" + bind_status +
                ", msg_info='" + msg_info + '\'' +
                ", uid='" + uid + '\'' +
                ", is_anchor=" + is_anchor +
                ", nick='" + nick + '\'' +
                ", face_url='" + face_url + '\'' +
                ", banned_flag=" + banned_flag +
                ", bind_ret=" + bind_ret +
                '}';
    }
}
