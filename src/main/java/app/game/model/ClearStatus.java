/*
 * Carries one boolean flag, isClear, with no behavior of its own.
 */
package app.game.model;

public class ClearStatus {
    public boolean isClear;
}
