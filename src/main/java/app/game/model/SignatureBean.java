/*
 * Wraps a single signature string held in sig.
 */
package app.game.model;

public class SignatureBean {

    public String sig;
}
