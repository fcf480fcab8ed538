/*
 * Request carrying one text string in JCE tag 0, which writeTo serializes and readFrom rebuilds.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSecureCheck;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SCheckTextReq extends JceStruct {
    public String text = "";

    public SCheckTextReq() {
    }

    public SCheckTextReq(String text) {
        this.text = text;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null text writes nothing, so the tag is simply absent from the stream.
        if (null != text) {
            jceOutputStream.write(text, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        text = jceInputStream.readString(0, false);
    }
}
