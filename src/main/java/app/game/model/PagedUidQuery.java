/*
 * Paging query holding a page number, a page size, a type filter array and a uid; the constructor
 * stores the array reference as given.
 */
package app.game.model;

public class PagedUidQuery {

    public int pageNum;
    public int pageSize;
    public int[] typeList;
    public String uid;

    public PagedUidQuery(int pageNum, int pageSize, int[] typeList, String uid) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.typeList = typeList;
        this.uid = uid;
    }
}
