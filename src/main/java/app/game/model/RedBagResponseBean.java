/*
 * Red-packet response with a return code, activity config and gift availability.
 */
package app.game.model;

public class RedBagResponseBean {
    public int ret;

    public ActivityInfo2 redBagConfBean;//红包活动对象

    public RedBagData data;//是否有红包



    public static class RedBagData {
        public String reason;//有就红包文案
        public boolean has_gift;//有无红包
    }
}
