/*
 * Wraps an int array of types, stored as it is passed in.
 */
package app.game.model;

public class TypeListRequest {

    public int[] typeList;

    public TypeListRequest(int[] typeList) {
        this.typeList = typeList;
    }
}
