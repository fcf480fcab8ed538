/*
 * One gift, with display data, AMS ids and a claim status. The status drives the button text, the
 * availability checks and the sort order used by compareTo.
 */
package com.tencent.xfcg.biz.bean;

public class GameGift implements Comparable<GameGift> {
    /**
     * Being private, code in other classes must build a gift through the id-taking constructor.
     */
    private GameGift() {
    }

    public GameGift(String giftId) {
        this.id = giftId;
    }

    public String id;
    public String icon;
    public String name;
    public String tag;
    public String content;
    public String serviceType;
    public int type;
    public String pkgGroupID;
    public boolean isVipGift;
    public String moduleID;
    public String amsActivityID;
    public String conditionDesc;
    public int status;//礼包的领取状态：0可领取，1已领取，2未达标
    public boolean orderVipButtonVisible;

    /**
     * Any status other than 1 or 2, including unknown values, shows the same claim label as status
     * 0.
     */
    public String getStatusText() {
        String text;
        switch (status) {
            case 1:
                text = "已领取";
                break;
            case 2:
                text = "未达标";
                break;
            case 0:
            default:
                text = "领取";
                break;
        }
        return text;
    }

    public boolean isAvailable() {
        return status == 0;
    }

    public boolean isNoQualified() {
        return status == 2;
    }


    @Override
    public String toString() {
        return "GameGift{" +
                ", status=" + status +
                ", id=" + id +
                '}';
    }

    /**
     * The sort order is claimable (0) first, not qualified (2) next and claimed (1) last. For
     * example, statuses [1, 0, 2] sort to [0, 2, 1]. A status outside 0–2 compares equal to every
     * gift.
     */
    @Override
    public int compareTo(GameGift o) {
        if (this.status == o.status) {
            //状态相同
            return 0;
        }

        if (this.status == 0 && (o.status == 2 || o.status == 1)) {
            return -1;//可领取类礼包处于前面
        }

        if (this.status == 1 && (o.status == 0 || o.status == 2)) {
            return 1;//已领取类礼包处于后面
        }

        if (this.status == 2) {
            if (o.status == 1) {
                return -1;
            } else if (o.status == 0) {
                return 1;
            }
        }
        // Reached only when at least one status lies outside 0–2.
        return 0;
    }
}
