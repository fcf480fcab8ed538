/*
 * View contract for the subscription list. It receives loaded rows and per-row subscription
 * changes, and it exposes its hosting activity.
 */
package app.rank.view;

import android.app.Activity;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.RefreshablePageView;
import app.game.model.GameInfo3;

import java.util.List;

public interface AppointmentListView extends RefreshablePageView {

    @Page(state = PageState.Normal)
    void showAppointmentData(List<GameInfo3> items, boolean isUp, boolean success);

    void updateSubscribeState(int adapterPosition, boolean isSubscribed);

    Activity getOwnActivity();

}
