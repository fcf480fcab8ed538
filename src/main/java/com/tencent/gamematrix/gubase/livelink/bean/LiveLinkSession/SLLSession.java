/*
 * Login session identity serialized with JCE: llid at tag 0, three strings at tags 1 to 3 and
 * login_type at tag 4.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SLLSession extends JceStruct {
    static int cache_login_type;
    public long llid = 0;
    public String appid = "";
    public String openid = "";
    public String access_token = "";
    public int login_type = 0;

    public SLLSession() {

    }

    public SLLSession(long llid, String appid, String openid, String access_token, int login_type) {
        this.llid = llid;
        this.appid = appid;
        this.openid = openid;
        this.access_token = access_token;
        this.login_type = login_type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // llid and login_type are always written, while null strings are left out so the receiver
        // sees those tags as absent.
        jceOutputStream.write(llid, 0);
        if (null != appid) {
            jceOutputStream.write(appid, 1);
        }
        if (null != openid) {
            jceOutputStream.write(openid, 2);
        }
        if (null != access_token) {
            jceOutputStream.write(access_token, 3);
        }
        jceOutputStream.write(login_type, 4);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads use the same tag numbers as writeTo; shifting a tag on only one side would mix up
        // fields on decode.
        llid = jceInputStream.read(llid, 0, false);
        appid = jceInputStream.readString(1, false);
        openid = jceInputStream.readString(2, false);
        access_token = jceInputStream.readString(3, false);
        // login_type passes its current value as the default, so a missing tag 4 leaves it at 0 on
        // a fresh object.
        login_type = jceInputStream.read(login_type, 4, false);

    }


}
