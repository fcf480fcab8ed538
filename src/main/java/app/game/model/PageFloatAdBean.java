/*
 * Data holder for one floating ad on a page: its location name (empty by default), image, target
 * link and sort order. Its toString prints all four for logging.
 */
package app.game.model;

public class PageFloatAdBean {
    //广告位名称
    public String locationName = "";
    //图片
    public String szImgUrl;
    //跳转链接
    public String szUrl;
    public int iOrder;//排序
    @Override
    public String toString() {
        return "PageFloatAdBean{" +
                "locationName='" + locationName + '\'' +
                ", szImgUrl='" + szImgUrl + '\'' +
                ", szUrl='" + szUrl + '\'' +
                ", iOrder=" + iOrder +
                '}';
    }
}
