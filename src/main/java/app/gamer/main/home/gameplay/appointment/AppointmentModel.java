package app.gamer.main.home.gameplay.appointment;

import app.base.state.PagePresenter;

/**
 * The presenter of the new-game reservation list.
 */
public interface AppointmentModel extends PagePresenter {

    /** Loads a page: the next one for load-more, the first one otherwise. */
    void loadList(boolean loadMore, boolean refresh);

    /** Reserves the game (subscribe true) or cancels its reservation. */
    void subscribeGame(int pos, long gameId, boolean subscribe);
}
