/*
 * Holds a level, the experience needed for the next level and iUFOExp.
 */
package app.game.model;

public class LevelInfo2 {

    public int iLevel;
    public int iNeedExpToNextLevel;

    public int iUFOExp;

}
