/*
 * View contract the presenter drives: list rows, offline records, free seconds, refresh state,
 * device detail and removing a freed device's row.
 */
package elsavia.user.play;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PageView;
import app.game.model.GameInfo2;

import java.util.List;

public interface PlayView extends PageView {
    void showOfflineRecords(List<GameInfo2> records);
    void showItems(List<ElsaViaItem> deviceList);
    void showFreeSeconds(long seconds);
    void setRefreshing(boolean optimistically);
    @Require(1)
    void showDeviceDetail(PlayDeviceInfo deviceInfo);

    void removeDevice(PlayDeviceInfo deviceInfo);
}
