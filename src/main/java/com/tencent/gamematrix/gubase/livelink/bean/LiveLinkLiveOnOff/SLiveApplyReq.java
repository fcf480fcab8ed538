/*
 * Extends the two-field apply request with game_code at tag 2, encoding and decoding three
 * optional strings in JCE tagged form. writeTo emits the tags in ascending order, and readFrom
 * asks for the same numbers, so these numbers are the contract with the peer.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                 推流申请请求
 */
public class SLiveApplyReq extends JceStruct {

    public String appid = "";
    public String title = "";
    public String game_code = "";

    public SLiveApplyReq() {
    }

    /**
     * Leaves game_code at its empty default, so writeTo still emits tag 2 as an empty string.
     */
    public SLiveApplyReq(String appid, String title) {
        this.appid = appid;
        this.title = title;
    }

    public SLiveApplyReq(String appid, String title, String game_code) {
        this.appid = appid;
        this.title = title;
        this.game_code = game_code;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        if (null != appid) {
            jceOutputStream.write(appid, 0);
        }
        if (null != title) {
            jceOutputStream.write(title, 1);
        }
        // A null game_code omits tag 2 entirely, which matches what SLiveApplyOldReq sends.
        if (null != game_code) {
            jceOutputStream.write(game_code, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every read is optional, so a stream from SLiveApplyOldReq, which has no tag 2, still
        // decodes without failing.
        appid = jceInputStream.readString(0, false);
        title = jceInputStream.readString(1, false);
        game_code = jceInputStream.readString(2, false);

    }

}
