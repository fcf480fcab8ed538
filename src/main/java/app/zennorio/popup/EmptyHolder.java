/*
 * Declares an empty class with no fields or methods.
 */
package app.zennorio.popup;

public class EmptyHolder {
}
