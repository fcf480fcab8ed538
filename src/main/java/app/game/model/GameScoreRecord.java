/*
 * Wraps a single long score-record id with no further logic.
 */
package app.game.model;

public class GameScoreRecord {
    public long iGameScoreID; // 分数记录的唯一ID
}
