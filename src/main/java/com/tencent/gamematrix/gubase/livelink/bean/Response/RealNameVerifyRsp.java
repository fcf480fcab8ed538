/*
 * Holds an llid and seven strings: order_no, h5faceId, webank_appid, nonce_str, version, sign and
 * userid. The constructor assigns them in that order, and toString prints them all.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class RealNameVerifyRsp {

    public long llid = 0;
    public String order_no = "";
    public String h5faceId = "";
    public String webank_appid = "";
    public String nonce_str = "";
    public String version = "";
    public String sign = "";
    public String userid = "";

    /**
     * The arguments are positional and seven of them are Strings, so swapping two of them still
     * compiles without error. Callers must keep the parameter order shown here.
     */
    public RealNameVerifyRsp(long llid, String order_no, String h5faceId, String webank_appid, String nonce_str, String version, String sign, String userid) {
        this.llid = llid;
        this.order_no = order_no;
        this.h5faceId = h5faceId;
        this.webank_appid = webank_appid;
        this.nonce_str = nonce_str;
        this.version = version;
        this.sign = sign;
        this.userid = userid;
    }

    /**
     * sign and nonce_str appear in the output like every other string field, each wrapped in
     * single quotes.
     */
    @Override
    public String toString() {
        return "RealNameVerifyRsp{" +
                "llid=" + llid +
                ", order_no='" + order_no + '\'' +
                ", h5faceId='" + h5faceId + '\'' +
                ", webank_appid='" + webank_appid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", version='" + version + '\'' +
                ", sign='" + sign + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
