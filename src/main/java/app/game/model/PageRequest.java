/*
 * Paging request bodies: one keyed by openid and partition, one by numeric uid.
 */
package app.game.model;

public class PageRequest {
    public int page_num;
    public int page_size;
    public int partition;
    public String openid;

    public static class UserPageRequest {
        public int page_size;
        public int page_num;
        public long uid;
    }
}
