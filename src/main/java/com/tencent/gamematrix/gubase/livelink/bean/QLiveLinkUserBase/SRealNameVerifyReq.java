/*
 * JCE request struct with an llid, two strings and an int card type, serialized under tags 0
 * through 3 in field order. writeTo always emits the two numbers but skips a string tag when its
 * field is null, and readFrom reads all four tags as optional, so a struct written with null
 * strings reads back with those tags absent.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SRealNameVerifyReq extends JceStruct {
    public long llid = 0;
    public String real_name = "";
    public int card_type = 0;
    public String card_no = "";

    public SRealNameVerifyReq(long llid, String real_name, int card_type, String card_no) {
        this.llid = llid;
        this.real_name = real_name;
        this.card_type = card_type;
        this.card_no = card_no;
    }

    public SRealNameVerifyReq() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
        // A null real_name is left out of the stream instead of being written; the initializers
        // start it as empty, so only an explicit null from the constructor, a direct assignment or
        // readFrom skips tag 1.
        if (null != this.real_name) {
            jceOutputStream.write(this.real_name, 1);
        }

        jceOutputStream.write(this.card_type, 2);
        if (null != this.card_no) {
            jceOutputStream.write(this.card_no, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.llid = jceInputStream.read(this.llid, 0, false);
        // Unlike the numeric reads, readString takes no fallback argument, so real_name and
        // card_no take whatever the stream yields for tags 1 and 3 rather than keeping their prior
        // values.
        this.real_name = jceInputStream.readString(1, false);
        this.card_type = jceInputStream.read(this.card_type, 2, false);
        this.card_no = jceInputStream.readString(3, false);
    }
}
