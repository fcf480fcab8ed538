/*
 * Groups a user's llid, real_name, zone_code, mobile, card fields and real_status with three
 * PlatformBindInfo references named huya, douyu and egame. The single constructor takes all ten
 * values in field order and assigns each one. The empty-string and zero initializers are therefore
 * always replaced, even by null.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class QueryUserBaseInfoRsp {

    public long llid = 0;
    public String real_name = "";
    public String zone_code = "";
    public String mobile = "";
    public int card_type = 0;
    public String card_no = "";
    public int real_status = 0;
    /**
     * Each of the three PlatformBindInfo fields may be null. toString then prints the word null
     * for that field instead of calling its toString.
     */
    public PlatformBindInfo huya = null;
    public PlatformBindInfo douyu = null;
    public PlatformBindInfo egame = null;

    public QueryUserBaseInfoRsp(long llid, String real_name, String zone_code, String mobile, int card_type, String card_no, int real_status, PlatformBindInfo huya, PlatformBindInfo douyu, PlatformBindInfo egame) {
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

    /**
     * Every field is printed, including real_name, mobile and card_no, so anything that logs this
     * object writes those values out.
     */
    @Override
    public String toString() {
        return "QueryUserBaseInfoRsp{" +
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
