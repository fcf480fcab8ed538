/*
 * Holds the IDs of games the user has subscribed to.
 */
package app.game.model;

import java.util.List;

public class SubscribedGames {
    public List<Long> subscribedGameIDList;
}
