package app.core.main.imageloader;

/**
 * Where an image for SubsamplingScaleImageView comes from: a network URL or a file:// URI.
 */
public class ImageSource {
    private final String uri;

    public ImageSource(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
