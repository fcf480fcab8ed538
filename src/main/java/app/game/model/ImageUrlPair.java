package app.game.model;

/**
 * Pairs an image URL with the URL that a tap on it jumps to.
 */
public class ImageUrlPair {
    /**
     * szImgUrl : 图片地址
     * szUrl : 跳转地址
     */

    public String szImgUrl;
    public String szUrl;
}
