/*
 * JCE request struct with an llid under tag 0 and three strings under tags 1 to 3. The llid is
 * always written; each string is written only when non-null, and readFrom reads all four tags as
 * optional with the same numbering.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SVerifyMobileCodeReq extends JceStruct {
    public long llid = 0;
    public String mobile = "";
    public String code = "";
    public String verification_code = "";

    /**
     * Arguments are stored as given; passing null for any string means writeTo skips that string's
     * tag.
     */
    public SVerifyMobileCodeReq(long llid, String mobile, String code, String verification_code) {
        this.llid = llid;
        this.mobile = mobile;
        this.code = code;
        this.verification_code = verification_code;
    }

    public SVerifyMobileCodeReq() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
        if (null != this.mobile) {
            jceOutputStream.write(this.mobile, 1);
        }

        if (null != this.code) {
            jceOutputStream.write(this.code, 2);
        }

        if (null != this.verification_code) {
            jceOutputStream.write(this.verification_code, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // readFrom must mirror writeTo's tag numbers: code and verification_code are both strings,
        // so swapping tags 2 and 3 on one side would silently swap their values instead of
        // failing.
        this.llid = jceInputStream.read(this.llid, 0, false);
        this.mobile = jceInputStream.readString(1, false);
        this.code = jceInputStream.readString(2, false);
        this.verification_code = jceInputStream.readString(3, false);
    }
}
