/*
 * Holds one compile-time string constant, tag, for use as a tag.
 */
package d.g.d.v0.quality

object HuyaLiveTags {
    const val tag = "HuyaLiveViewModel"
}
