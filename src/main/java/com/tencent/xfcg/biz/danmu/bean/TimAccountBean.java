/*
 * Three-field account profile. The constructor takes face URL, nickname and uid in that order.
 */
package com.tencent.xfcg.biz.danmu.bean;

public class TimAccountBean {
    public TimAccountBean(String face_url, String nick, String uid) {
        this.face_url = face_url;
        this.nick = nick;
        this.uid = uid;
    }

    public String face_url; //头像地址
    public String nick; //昵称
    public String uid; //用户ID
}
