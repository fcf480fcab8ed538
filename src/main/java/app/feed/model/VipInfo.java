/*
 * Holds a VIP period and flag; isVip is true only when the flag is 1.
 */
package app.feed.model;

/**
 * 注册用户的非会员型vip信息
 *
 */
public class VipInfo {


    public String startTime;
    public String endTime;
    public int isVip;

    public boolean isVip() {
        return isVip == 1;
    }
}
