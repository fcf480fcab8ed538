package app.ui.list.image;

/**
 * 提供图片URL
 */
public interface ImageUrlProvider {

    /**
     * @return 图片URL
     */
    String getImageUrl();
}
