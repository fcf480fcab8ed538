/*
 * Holds a single in-or-out flag.
 */
package app.game.model;

public class InStatus {

    public boolean bIn;
}
