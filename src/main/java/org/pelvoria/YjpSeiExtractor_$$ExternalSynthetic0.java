/*
 * Declares an empty public class with no fields or methods, which nothing in these files
 * references.
 */
package org.pelvoria;

public class YjpSeiExtractor_$$ExternalSynthetic0 {
}
