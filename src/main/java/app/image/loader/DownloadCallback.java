/*
 * Receives a download-to-file result: success, or failure with a message.
 */
package app.image.loader;

public interface DownloadCallback {
    boolean onDownloaded();
    boolean onLoadFailed(String errorMessage);
}
