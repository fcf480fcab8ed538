package app.image.loader;

/**
 * The returned booleans are ignored by the shown callers.
 */
public interface ResultCallback<T> {

    /**
     * image load succeeded
     * @param data image
     */
    boolean onResourceReady(T data);
    boolean onLoadFailed(String errorMessage);
}
