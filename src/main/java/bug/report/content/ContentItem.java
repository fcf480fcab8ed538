/*
 * One typed entry of an H5 bug report item list, as Gson reads and writes it.
 */
package bug.report.content;

public class ContentItem {
    public int type;
    public String content;

    public ContentItem(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
