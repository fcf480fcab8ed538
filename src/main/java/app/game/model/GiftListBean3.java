/*
 * Holds a list of unknown element type, plus gift group and gift item types that carry a status
 * code.
 */
package app.game.model;

import java.util.List;

public class GiftListBean3 {


    public class GiftGroup {
        public List<GiftItem> GiftList;
    }

    public List<?> lists;

    public static class GiftItem {
        public int id;
        public int status;     // 0未领 1已领 2领取中
    }


}
