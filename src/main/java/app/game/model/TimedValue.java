/*
 * Holds a single long field named seconds, with no logic.
 */
package app.game.model;

public class TimedValue {
    public long seconds;
}
