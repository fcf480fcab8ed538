package app.game.model;

/**
 * A game of the reservation (appointment) section of the merged search result
 * (HomeRowsBean.gameReserve); the search page shows no such section, so no field is read.
 */
public class GameReserveBean {
}
