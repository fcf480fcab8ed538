/*
 * Holds one string at JCE tag 0, written when non-null and read as optional, with a toString that
 * shows its value in quotes.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     开始直播回复结果结构体
 */
public class SLiveStartRsp extends JceStruct {

    public String empty = "";

    public SLiveStartRsp() {
    }

    public SLiveStartRsp(String empty) {
        this.empty = empty;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // Only null omits tag 0; the default empty string is still written.
        if (null != empty) {
            jceOutputStream.write(empty, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        empty = jceInputStream.readString(0, false);
    }

    @Override
    public String toString() {
        return "SLiveStartRsp{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
