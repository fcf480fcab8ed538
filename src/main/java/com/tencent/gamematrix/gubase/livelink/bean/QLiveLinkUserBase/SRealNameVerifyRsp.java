/*
 * JCE response struct holding an llid and seven strings, mapped to tags 0 through 7 in declaration
 * order. writeTo always emits the llid and emits each string tag only when that string is
 * non-null; readFrom reads the same eight tags as optional, so both methods must keep identical
 * tag numbers for each value to land back in the right field. toString prints every field, with
 * the strings quoted.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SRealNameVerifyRsp extends JceStruct {
    public long llid = 0;
    public String order_no = "";
    public String h5faceId = "";
    public String webank_appid = "";
    public String nonce_str = "";
    public String version = "";
    public String sign = "";
    public String userid = "";

    public SRealNameVerifyRsp(long llid, String order_no, String h5faceId, String webank_appid, String nonce_str, String version,
                              String sign, String userid) {
        this.llid = llid;
        this.order_no = order_no;
        this.h5faceId = h5faceId;
        this.webank_appid = webank_appid;
        this.nonce_str = nonce_str;
        this.version = version;
        this.sign = sign;
        this.userid = userid;
    }

    public SRealNameVerifyRsp() {
    }

    /**
     * Each null check is independent: a null h5faceId leaves a gap at tag 2 while tags 3 to 7 are
     * still written under their own numbers, so the reader matches values by tag, not by position.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
        if (null != this.order_no) {
            jceOutputStream.write(this.order_no, 1);
        }

        if (null != this.h5faceId) {
            jceOutputStream.write(this.h5faceId, 2);
        }

        if (null != this.webank_appid) {
            jceOutputStream.write(this.webank_appid, 3);
        }

        if (null != this.nonce_str) {
            jceOutputStream.write(this.nonce_str, 4);
        }

        if (null != this.version) {
            jceOutputStream.write(this.version, 5);
        }

        if (null != this.sign) {
            jceOutputStream.write(this.sign, 6);
        }

        if (null != this.userid) {
            jceOutputStream.write(this.userid, 7);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags are read in the same ascending order writeTo used; each string field takes whatever
        // readString returns for its tag, with no fallback to the field's prior value.
        this.llid = jceInputStream.read(this.llid, 0, false);
        this.order_no = jceInputStream.readString(1, false);
        this.h5faceId = jceInputStream.readString(2, false);
        this.webank_appid = jceInputStream.readString(3, false);
        this.nonce_str = jceInputStream.readString(4, false);
        this.version = jceInputStream.readString(5, false);
        this.sign = jceInputStream.readString(6, false);
        this.userid = jceInputStream.readString(7, false);
    }

    public String toString() {
        // Strings are wrapped in single quotes, so an empty value prints as '' and a null one as
        // 'null'.
        return "SRealNameVerifyRsp{llid=" + this.llid + ", order_no='" + this.order_no + '\'' +
                ", h5faceId='" + this.h5faceId + '\'' + ", webank_appid='" + this.webank_appid + '\'' +
                ", nonce_str='" + this.nonce_str + '\'' + ", version='" + this.version + '\'' +
                ", sign='" + this.sign + '\'' + ", userid='" + this.userid + '\'' + '}';
    }
}
