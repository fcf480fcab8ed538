/*
 * A marker interface that declares no methods for implementers.
 */
package app.download.range;

public interface RangeMarker{
}
