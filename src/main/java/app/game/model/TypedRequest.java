/*
 * Request body carrying one integer type code, set at construction.
 */
package app.game.model;

public class TypedRequest {
    public int type;

    public TypedRequest(int type) {
        this.type = type;
    }
}
