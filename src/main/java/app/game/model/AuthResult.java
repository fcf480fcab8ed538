/*
 * Holds one integer result field, authFailed, with no logic or checks.
 */
package app.game.model;

public class AuthResult {
    public int authFailed;
}
