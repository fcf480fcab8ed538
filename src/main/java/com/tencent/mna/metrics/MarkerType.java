/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.tencent.mna.metrics;

public class MarkerType {
}
