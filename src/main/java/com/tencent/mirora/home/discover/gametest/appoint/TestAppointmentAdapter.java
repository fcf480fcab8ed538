/*
 * Binds GameInfo rows for the reminder list. Each row shows the game icon, name, reservation
 * count, tags and a remind toggle. Tapping the toggle records a click event and calls
 * GameButtonBuildUtil2.toggleAppoint; its callback updates the row's reserved flag and count and
 * redraws that row. Tapping anywhere else on the row opens the game detail page, and every bind
 * records a show event.
 */
package com.tencent.mirora.home.discover.gametest.appoint;

import android.app.Activity;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import game.button.util.GameButtonBuildUtil2;
import app.api.GamerApi;
import app.feed.model.GameInfo;
import app.feed.model.GameStore2;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import gamer.common.util.EventTracker;

public class TestAppointmentAdapter extends ListAdapter<GameInfo, GamerViewHolder> {

    public TestAppointmentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Sends the game_id parameter as a string; both callers pass data.getTimestamp() as that
     * value.
     */
    private void pointRemindPointClick(long gameId) {
        new EventTracker("recruit_remind_cilck", "1")
                .addParam("game_id", gameId + "")
                .track();
    }

    private void pointRemindPointShow(long gameId) {
        new EventTracker("recruit_remind_show", "2")
                .addParam("game_id", gameId + "")
                .track();
    }

    @Override
    public void convert(GamerViewHolder helper, final GameInfo data) {
        GameStore2 gameStore = data.gameStore;
        // A row without gameStore is left unbound, so a recycled view keeps whatever it showed
        // before.
        if (gameStore == null) {
            return;
        }
        // Only iReserved == 1 counts as reserved; any other value shows the unreserved toggle.
        boolean isAppointment = data.iReserved == 1;
        int appointmentNum = gameStore.getReserveTotal();
        // Counts above 9999 go through StringUtil.formatNumber (for example 12000), while 9999 and
        // below print as plain digits. The last setText on id_game_hot_num sets what is shown.
        helper.loadImageFromView(R.id.id_iv_game_img, data.gameStore.szGameIcon, 28)
                .setText(R.id.id_tv_game_name, data.gameStore.szGameName)
                .setText(R.id.id_game_hot_num, appointmentNum + "")
                .setText(R.id.id_game_hot_num, appointmentNum > 9999 ? StringUtil.formatNumber(appointmentNum) : (appointmentNum + ""))
                .setChecked(R.id.remind_switch, isAppointment)
                .setButtonStyle(R.id.remind_switch, isAppointment ? 28 : 3)
                .setText(R.id.remind_switch, isAppointment ? "已提醒" : "提醒")
                .setText(R.id.id_fl_game_tags, data.getTagsSlash())
                .setOnClickListener(R.id.remind_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the toggle request, whether or not it later succeeds.
                        pointRemindPointClick(data.getTimestamp());
                        GameButtonBuildUtil2.AppointCallback callback = new GameButtonBuildUtil2.AppointCallback() {
                            @Override
                            public void onAppointGameFinish(boolean isAppointSuccess) {
                                // Success marks the row reserved and adds one to the count (10
                                // becomes 11); failure marks it unreserved and subtracts one (10
                                // becomes 9).
                                if (isAppointSuccess) {
                                    data.iReserved = 1;
                                    data.gameStore.iReserveCnt ++;
                                    // The position is read when the callback runs, so the row that
                                    // is redrawn is the one in its current place.
                                    notifyItemChanged(helper.getAdapterPosition());
                                } else {
                                    data.iReserved = 0;
                                    data.gameStore.iReserveCnt --;
                                    notifyItemChanged(helper.getAdapterPosition());
                                }
                            }
                            // On an error the flag and count stay as they were and the row is not
                            // redrawn.
                            @Override
                            public void onErrorHappen() {
                            }
                        };
                        //预约
                        GameButtonBuildUtil2.toggleAppoint((Activity) mContext,
                                data.iGameID, data.iReserved,
                                GamerApi.getInstance().newReq(),callback);
                    }
                });

        // The request code comes from Router.getRequestCode for the same detail URL that is
        // opened.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gameInfoUrl = AppNavigation.getUrlApi().getGameDetailUrl(data.iGameID);
                Router.build(gameInfoUrl)
                        .requestCode(Router.getRequestCode(gameInfoUrl))
                        .go(mContext);
            }
        });
        // Recorded on every bind, so a row that scrolls back into view is reported again.
        pointRemindPointShow(data.getTimestamp());
    }
}
