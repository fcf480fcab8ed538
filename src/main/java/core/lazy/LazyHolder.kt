package core.lazy

/**
 * Base of a companion object that holds one instance of its class: get() makes it with create() on
 * first use, once, and returns that same instance from then on.
 */
abstract class LazyHolder<T> {

    @Volatile
    private var instance: T? = null

    abstract fun create(): T

    fun get(): T {
        instance?.let { return it }
        synchronized(this) {
            instance?.let { return it }
            return create().also { instance = it }
        }
    }
}
