/*
 * Pairs a status code with a type code in one value object.
 */
package app.game.model;

public class StatusTypePair {
    public int status;
    public int type;

    public StatusTypePair(int status, int type) {
        this.status = status;
        this.type = type;
    }
}
