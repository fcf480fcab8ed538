/*
 * Builds its value on the first get through create, using double-checked locking so that
 * concurrent callers share one instance.
 */
package app.image.loader;

public abstract class LazyValue<T> {

    public volatile T value;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }

    public abstract T create();
}
