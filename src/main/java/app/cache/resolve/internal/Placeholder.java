/*
 * Declares an empty class with no fields or methods.
 */
package app.cache.resolve.internal;

public class Placeholder {
}
