/*
 * Holds fan and friend counts as plain ints.
 */
package app.game.model;

public class FanStats {
    public int iFansCnt;
    public int iFriendsCnt;
}
