/*
 * Holds a score and a minimum credit value as plain ints.
 */
package app.game.model;

public class ScoreBean {

    public int iScore;
    public int iMinCredit;

}
