package app.gamer.main.home.gameplay.appointment;

import android.app.Activity;

import app.base.state.RefreshablePageView;
import app.game.model.GameInfo;

import java.util.List;

/**
 * The new-game reservation list (GameAppointmentListActivity) as AppointmentDataSource sees it.
 */
public interface AppointmentView extends RefreshablePageView {

    /**
     * A page of games: append adds them to the rows shown (load-more), otherwise they replace
     * them; noMoreData closes load-more.
     */
    void onDataLoaded(List<GameInfo> list, boolean append, boolean noMoreData);

    /** The reservation of the row at pos went through; the row shows it. */
    void setSubscribed(int pos, boolean subscribed);

    Activity getOwnActivity();
}
