/*
 * Marker interface adding nothing beyond the base identity of ID, colour and name.
 */
package game.info.model;

public interface GameSummary extends BaseGameInfo {
}
