/*
 * Shared argument key names; positionKey holds the literal "position".
 */
package d.g.d.u0.home

object ArgKeys {
    val positionKey: String = "position"
}
