/*
 * Declares a public class with no fields or methods.
 */
package app.tab.badge;

public class BadgeSpec {
}
