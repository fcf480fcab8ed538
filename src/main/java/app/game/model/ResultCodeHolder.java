/*
 * Holds a single result code kept as a string, with no parsing.
 */
package app.game.model;

public class ResultCodeHolder {
    public String code;
}
