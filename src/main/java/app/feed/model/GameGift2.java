/*
 * Describes one game gift and orders gifts by status, so sorting puts status 0 first, then 2, then
 * 1.
 */
package app.feed.model;

/**
 * 游戏礼包2
 */
public class GameGift2 implements Comparable<GameGift2> {

    public String id;
    public String name;
    public String icon;
    public int type;
    public int status;
    public String content;
    public String tag;
    public String moduleID;

    public String amsActivityID;
    public boolean orderVipButtonVisible;
    public String serviceType;//服务类型
    public boolean isVipGift;//是否是vip礼包
    public String conditionDesc;
    public String pkgGroupID;

    public GameGift2(){
    }

    public GameGift2(String id) {
        this.id = id;
    }

    /**
     * Equal statuses give 0. Otherwise 0 ranks before 1 and 2, and 2 ranks before 1. Any status
     * other than 0, 1 or 2 compares equal to everything, so where such a gift ends up after a sort
     * depends on which neighbours it is compared with.
     */
    @Override
    public int compareTo(GameGift2 gameGift) {

        if (status == gameGift.status) {
            return 0;
        }
        if (status == 0) {
            if (gameGift.status == 2 || gameGift.status == 1) {
                return -1;
            }
        }
        if (status == 1) {
            if (gameGift.status == 0 || gameGift.status == 2) {
                return 1;
            }
        }
        if (status == 2) {
            if (gameGift.status == 1) {
                return -1;
            }
            if (gameGift.status == 0) {
                return 1;
            }
        }
        return 0;

    }

    @Override
    public String toString() {
        return "GameGift{" +
                ", status=" + status +
                ", id=" + id +
                '}';
    }
}
