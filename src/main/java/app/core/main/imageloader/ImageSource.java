package app.core.main.imageloader;

import android.net.Uri;

/**
 * Where an image for SubsamplingScaleImageView comes from: a network URL or a file:// URI.
 */
public class ImageSource {
    private final String uri;

    public ImageSource(String uri) {
        this.uri = uri;
    }

    /** A source for a content:// or file:// URI. */
    public static ImageSource fromUri(Uri uri) {
        return new ImageSource(uri.toString());
    }

    public String getUri() {
        return uri;
    }
}
