/*
 * Per-platform live information as a JCE struct with ten tags, 0 to 9. It repeats the config
 * struct's fields at tags 0 to 6, then places an int at tag 7 and a string at tag 8, which moves
 * the ban flag to tag 9. Because of that shift, it and the config struct are not interchangeable
 * on the wire even though they share field names. It is the element type of plat_list in the
 * live-info reply, and toString lists every field.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 平台直播信息
 */
public class SPlatformLiveInfo extends JceStruct {

    // 第三方平台
    public int plat_type = 0;
    // 登录状态
    public int bind_status = 0;
    // 补充信息说明
    public String msg_info = "";
    // 授权平台uid
    public String uid = "";
    // 第三方平台用户昵称
    public String nick = "";
    // 第三方平台头像
    public String face_url = "";
    // 自动直播标志
    public int auto_live = 0;
    // 直播授权状态
    public int live_status = 0;
    // 直播信息
    public String live_info = "";
    // 平台封禁标志
    public int banned_flag = 0;


    public SPlatformLiveInfo() {
    }

    public SPlatformLiveInfo(int plat_type, int bind_status, String msg_info, String uid, String nick, String face_url, int auto_live, int live_status, String live_info, int banned_flag) {
        this.plat_type = plat_type;
        this.bind_status = bind_status;
        this.msg_info = msg_info;
        this.uid = uid;
        this.nick = nick;
        this.face_url = face_url;
        this.auto_live = auto_live;
        this.live_status = live_status;
        this.live_info = live_info;
        this.banned_flag = banned_flag;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.plat_type, 0);

        jos.write(this.bind_status, 1);

        if (null != this.msg_info) {
            jos.write(this.msg_info, 2);
        }

        if (null != this.uid) {
            jos.write(this.uid, 3);
        }

        if (null != this.nick) {
            jos.write(this.nick, 4);
        }

        if (null != this.face_url) {
            jos.write(this.face_url, 5);
        }

        // auto_live, live_status and banned_flag are primitives and are written on every call;
        // only the five string fields can be left out.
        jos.write(this.auto_live, 6);

        jos.write(this.live_status, 7);

        if (null != this.live_info) {
            jos.write(this.live_info, 8);
        }

        jos.write(this.banned_flag, 9);

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Numeric reads pass the field itself as the default, so a new object keeps 0 for any int
        // tag the peer left out; for example, a reply without tag 9 gives banned_flag 0.
        this.plat_type = jis.read(this.plat_type, 0, false);

        this.bind_status = jis.read(this.bind_status, 1, false);

        this.msg_info = jis.readString(2, false);

        this.uid = jis.readString(3, false);

        this.nick = jis.readString(4, false);

        this.face_url = jis.readString(5, false);

        this.auto_live = jis.read(this.auto_live, 6, false);

        this.live_status = jis.read(this.live_status, 7, false);

        this.live_info = jis.readString(8, false);

        this.banned_flag = jis.read(this.banned_flag, 9, false);

    }

    @Override
    public String toString() {
        return "SPlatformLiveInfo{" +
                "plat_type=" + plat_type +
                ", bind_status=" + bind_status +
                ", msg_info='" + msg_info + '\'' +
                ", uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", face_url='" + face_url + '\'' +
                ", auto_live=" + auto_live +
                ", live_status=" + live_status +
                ", live_info='" + live_info + '\'' +
                ", banned_flag=" + banned_flag +
                '}';
    }
}
