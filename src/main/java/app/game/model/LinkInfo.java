/*
 * Holds link text, type and url behind accessors. type has a setter but no getter, so it can be
 * written but not read through this class.
 */
package app.game.model;

public class LinkInfo {

    private String text;
    private String type;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
