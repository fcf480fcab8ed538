/*
 * Wraps one string at JCE tag 0, written only when non-null and read back as optional.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     直播结束回复结果结构体
 */
public class SLiveEndRsp extends JceStruct {

    public String empty = "";

    public SLiveEndRsp() {
    }

    public SLiveEndRsp(String empty) {
        this.empty = empty;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // With the default empty string, the tag is still emitted; only null leaves it out.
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
        // The field is printed in quotes, so an empty value shows as two adjacent quotes and a
        // null shows as the word null.
        return "SLiveEndRsp{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
