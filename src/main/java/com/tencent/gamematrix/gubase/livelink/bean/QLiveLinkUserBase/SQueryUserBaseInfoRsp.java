/*
 * User base info response carrying identity and contact strings, card type and number, real-name
 * status, and three platform bind records under JCE tags 0 to 9. writeTo skips null strings and
 * null bind records but always writes the three ints. readFrom decodes the bind records at tags 7
 * to 9 against one static template per field. The nested records serialize through
 * SPlatformBindInfo's own writeTo and readFrom.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryUserBaseInfoRsp extends JceStruct {
    public long llid = 0;
    public String real_name = "";
    public String zone_code = "";
    public String mobile = "";
    public int card_type = 0;
    public String card_no = "";
    public int real_status = 0;
    /**
     * Each bind record stays null until it is assigned or decoded, and a null record is omitted
     * from the stream.
     */
    public SPlatformBindInfo huya = null;
    public SPlatformBindInfo douyu = null;
    public SPlatformBindInfo egame = null;

    public SQueryUserBaseInfoRsp() {
    }

    public SQueryUserBaseInfoRsp(long llid, String real_name, String zone_code, String mobile, int card_type, String card_no, int real_status, SPlatformBindInfo huya, SPlatformBindInfo douyu, SPlatformBindInfo egame) {
        this.llid = llid;
        this.real_name = real_name;
        this.zone_code = zone_code;
        this.mobile = mobile;
        this.card_type = card_type;
        this.card_no = card_no;
        this.real_status = real_status;
        this.huya = huya;
        this.douyu = douyu;
        this.egame = egame;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
        if (null != real_name) {
            jceOutputStream.write(real_name, 1);
        }
        if (null != zone_code) {
            jceOutputStream.write(zone_code, 2);
        }
        if (null != mobile) {
            jceOutputStream.write(mobile, 3);
        }
        // card_type and real_status are always sent, 0 included, while the strings around them may
        // be absent.
        jceOutputStream.write(card_type, 4);
        if (null != card_no) {
            jceOutputStream.write(card_no, 5);
        }
        jceOutputStream.write(real_status, 6);
        if (null != huya) {
            jceOutputStream.write(huya, 7);
        }
        if (null != douyu) {
            jceOutputStream.write(douyu, 8);
        }
        if (null != egame) {
            jceOutputStream.write(egame, 9);
        }
    }


    /**
     * Three separate templates, one per tag, all plain SPlatformBindInfo instances used only to
     * tell the decoder which struct type to build.
     */
    static SPlatformBindInfo cache_huya;
    static SPlatformBindInfo cache_douyu;
    static SPlatformBindInfo cache_egame;

    static {
        cache_huya = new SPlatformBindInfo();
        cache_douyu = new SPlatformBindInfo();
        cache_egame = new SPlatformBindInfo();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        llid = jceInputStream.read(llid, 0, false);
        real_name = jceInputStream.readString(1, false);
        zone_code = jceInputStream.readString(2, false);
        mobile = jceInputStream.readString(3, false);
        card_type = jceInputStream.read(card_type, 4, false);
        card_no = jceInputStream.readString(5, false);
        real_status = jceInputStream.read(real_status, 6, false);
        // Each cast is needed because reading with a JceStruct template returns the base JceStruct
        // type.
        huya = (SPlatformBindInfo) jceInputStream.read(cache_huya, 7, false);
        douyu = (SPlatformBindInfo) jceInputStream.read(cache_douyu, 8, false);
        egame = (SPlatformBindInfo) jceInputStream.read(cache_egame, 9, false);
    }

    @Override
    public String toString() {
        // Nested records print through SPlatformBindInfo.toString and a null record prints as
        // null; the output shows real_name, mobile and card_no in full.
        return "SQueryUserBaseInfoRsp{" +
                "llid=" + llid +
                ", real_name='" + real_name + '\'' +
                ", zone_code='" + zone_code + '\'' +
                ", mobile='" + mobile + '\'' +
                ", card_type=" + card_type +
                ", card_no='" + card_no + '\'' +
                ", real_status=" + real_status +
                ", huya=" + huya +
                ", douyu=" + douyu +
                ", egame=" + egame +
                '}';
    }
}
