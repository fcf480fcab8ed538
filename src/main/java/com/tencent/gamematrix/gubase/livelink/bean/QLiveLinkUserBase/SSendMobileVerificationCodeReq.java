/*
 * JCE request struct with two strings, mobile under tag 0 and code under tag 1; writeTo omits
 * either tag when its field is null, and readFrom reads both as optional.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SSendMobileVerificationCodeReq extends JceStruct {
    public String mobile = "";
    public String code = "";

    public SSendMobileVerificationCodeReq(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public SSendMobileVerificationCodeReq() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // With no numeric field, a struct whose two strings are both null writes nothing at all.
        if (null != this.mobile) {
            jceOutputStream.write(this.mobile, 0);
        }

        if (null != this.code) {
            jceOutputStream.write(this.code, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.mobile = jceInputStream.readString(0, false);
        this.code = jceInputStream.readString(1, false);
    }
}
