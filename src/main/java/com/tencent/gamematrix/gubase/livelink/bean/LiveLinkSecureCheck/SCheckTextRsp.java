/*
 * Response holding one boolean flag at JCE tag 0, which writeTo always emits and readFrom
 * restores.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSecureCheck;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SCheckTextRsp extends JceStruct {
    public boolean legal = false;

    public SCheckTextRsp() {
    }

    public SCheckTextRsp(boolean legal) {
        this.legal = legal;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(legal, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current value is passed as the default, so an absent tag leaves it unchanged, which
        // is false on a fresh instance.
        legal = jceInputStream.read(legal, 0, false);
    }
}
