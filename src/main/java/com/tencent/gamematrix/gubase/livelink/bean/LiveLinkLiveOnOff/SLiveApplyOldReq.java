/*
 * Serializes two strings in JCE tagged form, appid at tag 0 and title at tag 1. These tags match
 * the first two of SLiveApplyReq, so bytes written by either class fill the same-named fields of
 * the other.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SLiveApplyOldReq extends JceStruct {

    public String appid="";
    public String title="";

    public SLiveApplyOldReq() {
    }

    public SLiveApplyOldReq(String appid, String title) {
        this.appid = appid;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // Null fields are skipped, but the default values are empty strings, so only an explicit
        // null drops a tag.
        if(null != appid){
            jceOutputStream.write(appid,0);
        }
        if(null != title){
            jceOutputStream.write(title,1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

        // Reads use the same tag numbers as writeTo; each is optional, so a stream lacking a tag
        // does not make the read fail.
        appid = jceInputStream.readString(0,false);
        title = jceInputStream.readString(1,false);
    }

}
