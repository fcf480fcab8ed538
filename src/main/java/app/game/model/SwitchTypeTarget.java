/*
 * Pairs an array of switch types with one target id, storing the array reference as given.
 */
package app.game.model;

public class SwitchTypeTarget {

    public SwitchTypeTarget(int[] switchTypeList, int targetID) {
        this.switchTypeList = switchTypeList;
        this.targetID = targetID;
    }

    public int[] switchTypeList;
    public int targetID;
}
