/*
 * Image URL, target URL and text, each defaulting to an empty string.
 */
package app.game.model;

/**
 * 链接图片
 */
public class ImageLinkBean {
    public String szImgUrl = "";
    public String szUrl = "";
    public String txt = "";
}
