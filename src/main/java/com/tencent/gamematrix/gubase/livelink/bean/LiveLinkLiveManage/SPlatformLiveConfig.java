/*
 * One platform's live configuration as a JCE struct with eight tags, 0 to 7: ints at tags 0, 1, 6
 * and 7, and strings at tags 2 to 5. The ints are always written and the strings only when
 * non-null. It is the element type of plat_list in the live-config reply, whose static template
 * array holds a default instance of this class.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 平台直播配置
 */
public class SPlatformLiveConfig extends JceStruct {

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
    // 平台封禁标志
    public int banned_flag = 0;


    public SPlatformLiveConfig() {
    }

    public SPlatformLiveConfig(int plat_type, int bind_status, String msg_info, String uid, String nick, String face_url, int auto_live, int banned_flag) {
        this.plat_type = plat_type;
        this.bind_status = bind_status;
        this.msg_info = msg_info;
        this.uid = uid;
        this.nick = nick;
        this.face_url = face_url;
        this.auto_live = auto_live;
        this.banned_flag = banned_flag;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.plat_type, 0);

        jos.write(this.bind_status, 1);

        // A null string leaves a gap in the tag sequence, and readFrom reads every tag as
        // optional, so the gap does not make decoding fail.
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

        jos.write(this.auto_live, 6);

        jos.write(this.banned_flag, 7);

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Reads follow ascending tag numbers, the same order writeTo uses, and each int read falls
        // back to the field's current value when its tag is missing.
        this.plat_type = jis.read(this.plat_type, 0, false);

        this.bind_status = jis.read(this.bind_status, 1, false);

        this.msg_info = jis.readString(2, false);

        this.uid = jis.readString(3, false);

        this.nick = jis.readString(4, false);

        this.face_url = jis.readString(5, false);

        this.auto_live = jis.read(this.auto_live, 6, false);

        this.banned_flag = jis.read(this.banned_flag, 7, false);

    }

}
