/*
 * Wraps a single string at JCE tag 0, written only when non-null and read back without being
 * required.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     直播资源信息更新回复结果结构体
 */
public class SLiveUpdateRsp extends JceStruct {

    public String empty = "";

    public SLiveUpdateRsp() {
    }

    public SLiveUpdateRsp(String empty) {
        this.empty = empty;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // The default empty string is still emitted as tag 0; only null leaves the tag out.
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
        return "SLiveUpdateRsp{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
