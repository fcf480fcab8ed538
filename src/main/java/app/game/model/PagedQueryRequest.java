/*
 * Paged query parameters, page number and size plus oaid_md5 and openid, all set by the
 * constructor.
 */
package app.game.model;

public class PagedQueryRequest {
    public int page_num;
    public int page_size;
    public String oaid_md5;
    public String openid;

    public PagedQueryRequest(int page_num, int page_size, String oaid_md5, String openid) {
        this.page_num = page_num;
        this.page_size = page_size;
        this.oaid_md5 = oaid_md5;
        this.openid = openid;
    }
}
