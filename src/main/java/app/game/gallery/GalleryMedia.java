/*
 * Holds one gallery entry's picture URL and optional video URL.
 */
package app.game.gallery;

public class GalleryMedia {
    public String picUrl;
    public String videoUrl;

    public GalleryMedia(String picUrl, String videoUrl) {
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
    }
}
