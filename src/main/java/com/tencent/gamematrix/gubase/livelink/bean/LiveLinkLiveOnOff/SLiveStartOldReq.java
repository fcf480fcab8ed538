/*
 * Serializes five strings, pid, sid, push_url, appid and title, at JCE tags 0 to 4. These names
 * and tags match the first five fields of SLiveStartReq, which adds tags 5 to 10. A stream from
 * this class therefore fills only those five fields there, and the later optional reads find no
 * tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                 开始直播请求
 */
public class SLiveStartOldReq extends JceStruct {

    public String pid = "";
    public String sid = "";
    public String push_url = "";
    public String appid = "";
    public String title = "";

    public SLiveStartOldReq() {
    }

    public SLiveStartOldReq(String pid, String sid, String push_url, String appid, String title) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.appid = appid;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // Each field is emitted only when non-null, and tags go out in ascending order, the same
        // order in which readFrom asks for them.
        if (null != pid) {
            jceOutputStream.write(pid, 0);
        }
        if (null != sid) {
            jceOutputStream.write(sid, 1);
        }
        if (null != push_url) {
            jceOutputStream.write(push_url, 2);
        }
        if (null != appid) {
            jceOutputStream.write(appid, 3);
        }
        if (null != title) {
            jceOutputStream.write(title, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

        // Every tag is read as optional, so a partial stream still decodes the fields that are
        // present.
        pid = jceInputStream.readString(0, false);
        sid = jceInputStream.readString(1, false);
        push_url = jceInputStream.readString(2, false);
        appid = jceInputStream.readString(3, false);
        title = jceInputStream.readString(4, false);
    }
}
