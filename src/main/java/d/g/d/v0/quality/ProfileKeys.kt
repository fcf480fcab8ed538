/*
 * Holds one compile-time string constant, profileUid, for use as a key.
 */
package d.g.d.v0.quality

object ProfileKeys {
    const val profileUid = "profile_uid"
}
