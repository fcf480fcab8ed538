/*
 * Carries a single string at JCE tag 0 as a JCE struct. writeTo and readFrom both use that tag, so
 * a struct written by one side reads back into the same field on the other.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SSetLiveConfigRsp extends JceStruct {

    public String empty = "";

    public SSetLiveConfigRsp() {
    }

    public SSetLiveConfigRsp(String empty) {
        this.empty = empty;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null field is left out of the stream rather than written, so a reader finds no tag 0;
        // the default empty string is still emitted.
        if (null != empty) {
            jceOutputStream.write(empty, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Passing false marks tag 0 as not required, so a stream without it does not make the read
        // fail.
        empty = jceInputStream.readString(0, false);
    }

    @Override
    public String toString() {
        return "SSetLiveConfigRsp{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
