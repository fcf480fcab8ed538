/*
 * Wraps one score entry under the key gameScore.
 */
package app.game.model;

public class GameScoreWrapper {
    public GameScoreBean2 gameScore;
}
